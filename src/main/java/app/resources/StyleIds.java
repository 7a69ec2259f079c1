/*
 * Sixteen integer ids from styleA 2131755011 to styleP 2131755026, one apart in declaration order,
 * plus dialogTheme, which copies R.style.dialog_theme when the class is initialized; all are
 * public static and not final.
 */
package app.resources;

public abstract class StyleIds {
    public static int styleA = 2131755011;
    public static int styleB = 2131755012;
    public static int styleC = 2131755013;
    public static int styleD = 2131755014;
    public static int styleE = 2131755015;
    public static int styleF = 2131755016;
    public static int styleG = 2131755017;
    public static int styleH = 2131755018;
    public static int styleI = 2131755019;
    public static int styleJ = 2131755020;
    public static int styleK = 2131755021;
    public static int styleL = 2131755022;
    public static int styleM = 2131755023;
    public static int styleN = 2131755024;
    public static int styleO = 2131755025;
    public static int styleP = 2131755026;

    // meeting library
    public static int dialogTheme = R.style.dialog_theme;
}
