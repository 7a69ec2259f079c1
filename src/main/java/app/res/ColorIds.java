package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
    public static int theme_color = R.color.theme_color;
    public static int refresh_color = R.color.refresh_color;
    public static int navigation_bar_color = R.color.navigation_bar_color;
    public static int tabNormalColor = R.color.tabNormalColor;
    public static int tabSelectedColor = R.color.tabSelectedColor;
    public static int module_default = R.color.module_default;
    public static int verify_enabled = R.color.verify_enabled;
    public static int verify_disabled = R.color.verify_disabled;
    public static int colorSendCode = R.color.verify_enabled;
    public static int colorCountdown = R.color.verify_disabled;
}
