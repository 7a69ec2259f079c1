package app.res;

/** Resource ids, read by name. */
public abstract class ColorIds2 {
    public static int tab_divider = R.color.tab_divider;
    public static int disabledColor = R.color.disabledColor;
    public static int statusGrayBackground = R.color.statusGrayBackground;
    public static int statusOrangeBackground = R.color.statusOrangeBackground;
    public static int bg_gray = R.color.bg_gray;
    public static int deep_orange = R.color.deep_orange;
    public static int green = R.color.green;
}
