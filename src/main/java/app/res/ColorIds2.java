package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds2 {
    public static int button_disabled = R.color.button_disabled;
    public static int button_enabled = R.color.button_enabled;
    public static int signupOpenBackground = R.color.signupOpenBackground;
    public static int signupClosedBackground = R.color.signupClosedBackground;
    public static int next_disabled = R.color.next_disabled;
    public static int next_enabled = R.color.next_enabled;
}
