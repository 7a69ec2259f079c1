package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds2 {
    public static int manBuBg = R.color.manBuBg;
    public static int diBiaoBg = R.color.diBiaoBg;
    public static int signUpOpenBg = R.drawable.activity_enroll_red_bg;
    public static int signUpClosedBg = R.drawable.activity_enroll_gray_bg;
}
