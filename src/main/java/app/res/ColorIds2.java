package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds2 {
    public static int button_disabled = R.color.button_disabled;
    public static int button_enabled = R.color.button_enabled;
    public static int signupOpenBackground = R.color.signupOpenBackground;
    public static int signupClosedBackground = R.color.signupClosedBackground;
    public static int next_disabled = R.color.next_disabled;
    public static int next_enabled = R.color.next_enabled;
/** Resource ids, read by name. */
    public static int manBuBg = R.color.manBuBg;
    public static int diBiaoBg = R.color.diBiaoBg;
    public static int signUpOpenBg = R.drawable.activity_enroll_red_bg;
    public static int signUpClosedBg = R.drawable.activity_enroll_gray_bg;
    public static int tab_divider = R.color.tab_divider;
    public static int disabledColor = R.color.disabledColor;
    public static int statusGrayBackground = R.color.statusGrayBackground;
    public static int statusOrangeBackground = R.color.statusOrangeBackground;
    public static int bg_gray = R.color.bg_gray;
    public static int deep_orange = R.color.deep_orange;
    public static int green = R.color.green;
}
