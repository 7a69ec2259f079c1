/*
 * Twenty-six reassignable int constants, screenLayout1 to screenLayout26, all have the high half
 * 0x7F0C and rise with the number.
 */
package app.res2;

public abstract class ScreenLayoutIds {
    /**
     * Values come in clusters with gaps: 1 to 7 lie between 0x7F0C0114 and 0x7F0C0122, then 8
     * jumps to 0x7F0C0252, so the numeral gives an order, not an offset.
     */
    public static int screenLayout1 = 0x7F0C0114;
    public static int screenLayout2 = 0x7F0C0115;
    public static int screenLayout3 = 0x7F0C0118;
    public static int screenLayout4 = 0x7F0C0119;
    public static int screenLayout5 = 0x7F0C0120;
    public static int screenLayout6 = 0x7F0C0121;
    public static int screenLayout7 = 0x7F0C0122;
    /**
     * From here on the values stay between 0x7F0C0252 and 0x7F0C027D.
     */
    public static int screenLayout8 = 0x7F0C0252;
    public static int screenLayout9 = 0x7F0C0253;
    public static int screenLayout10 = 0x7F0C0254;
    public static int screenLayout11 = 0x7F0C0256;
    public static int screenLayout12 = 0x7F0C0257;
    public static int screenLayout13 = 0x7F0C0258;
    public static int screenLayout14 = 0x7F0C0259;
    public static int screenLayout15 = 0x7F0C0266;
    public static int screenLayout16 = 0x7F0C0267;
    public static int screenLayout17 = 0x7F0C0268;
    public static int screenLayout18 = 0x7F0C026A;
    public static int screenLayout19 = 0x7F0C026C;
    public static int screenLayout20 = 0x7F0C026F;
    public static int screenLayout21 = 0x7F0C0270;
    public static int screenLayout22 = 0x7F0C0273;
    public static int screenLayout23 = 0x7F0C0275;
    public static int screenLayout24 = 0x7F0C0276;
    public static int screenLayout25 = 0x7F0C027C;
    public static int screenLayout26 = 0x7F0C027D;
}
