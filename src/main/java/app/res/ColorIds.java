package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
    public static int theme_color = R.color.theme_color;
    public static int refresh_color = R.color.refresh_color;
    public static int navigation_bar_color = R.color.navigation_bar_color;
    public static int text_current = R.color.text_current;
    public static int text_past = R.color.text_past;
    public static int department_selected = R.color.department_selected;
    public static int department_normal = R.color.department_normal;
    public static int markCircle = R.color.markCircle;
    public static int markText = R.color.markText;
    public static int tabNormalColor = R.color.tabNormalColor;
    public static int tabSelectedColor = R.color.tabSelectedColor;
    public static int module_default = R.color.module_default;
    public static int verify_enabled = R.color.verify_enabled;
    public static int verify_disabled = R.color.verify_disabled;
    public static int colorSendCode = R.color.verify_enabled;
    public static int colorCountdown = R.color.verify_disabled;
    public static int placeholder = R.color.image_placeholder;
    public static int image_placeholder = R.color.image_placeholder;
    public static int te0027a = R.color.te0027a;
    public static int tebbaaaa = R.color.tebbaaaa;
    public static int portraitPlaceholder = R.color.image_placeholder;
    public static int status_active = R.color.status_active;
    public static int status_finished = R.color.status_finished;
    public static int dedede2 = R.color.dedede2;
    public static int text_secondary = R.color.text_secondary;
    public static int banner_placeholder = R.color.banner_placeholder;
    public static int integral_normal = R.color.integral_normal;
    public static int integral_today = R.color.integral_today;
    public static int colorPlaceholder = R.color.colorPlaceholder;
    public static int common_red = R.color.common_red;
    public static int imagePlaceholder = R.color.image_placeholder;
    public static int capture_title_bar = R.color.capture_title_bar;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorMain = R.color.colorMain;
}
