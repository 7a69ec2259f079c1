package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
    public static int theme_color = R.color.theme_color;
    public static int refresh_color = R.color.refresh_color;
    public static int navigation_bar_color = R.color.navigation_bar_color;
    public static int placeholderColor = R.color.placeholderColor;
    public static int color_selected = R.color.color_selected;
    public static int color_unselected = R.color.color_unselected;
    public static int image_placeholder = R.color.image_placeholder;
    public static int default_image = R.color.default_image;
    public static int placeholder = R.color.placeholder;
    public static int queue_short = R.color.queue_short;
    public static int queue_medium = R.color.queue_medium;
    public static int queue_long = R.color.queue_long;
    public static int resting = R.color.resting;
    public static int colorShortQueue = R.color.colorShortQueue;
    public static int colorMediumQueue = R.color.colorMediumQueue;
    public static int colorLongQueue = R.color.colorLongQueue;
    public static int colorResting = R.color.colorResting;
    public static int placeholderImage = R.color.placeholderImage;
    public static int accent = R.color.accent;
    public static int text_normal = R.color.text_normal;
    public static int color_placeholder = R.color.color_placeholder;
    public static int color_logo_placeholder = R.color.color_logo_placeholder;
    public static int color_divider = R.color.color_divider;
    public static int DEFAULT_IMAGE = R.color.DEFAULT_IMAGE;
    public static int FALLBACK_IMAGE = R.color.FALLBACK_IMAGE;
    public static int colorSelectedText = R.color.colorSelectedText;
    public static int colorSelectedBackground = R.color.colorSelectedBackground;
    public static int colorUnselectedBackground = R.color.colorUnselectedBackground;
    public static int setDefaultText = R.color.setDefaultText;
    public static int cancelDefaultText = R.color.cancelDefaultText;
    public static int colorAccent = R.color.colorAccent;
    public static int tab_selected = R.color.tab_selected;
    public static int step_active = R.color.step_active;
    public static int title_text = R.color.title_text;
    public static int status_bar = R.color.status_bar;
    public static int image_default = R.color.image_default;
    public static int title_bar_video = R.color.title_bar_video;
    public static int CommonBlack = R.color.CommonBlack;
    public static int weather_default = R.color.weather_default;
    public static int white = R.color.white;
    public static int transparent = R.color.transparent;
    public static int placeholder_banner = R.color.placeholder_banner;
    public static int placeholder_eco = R.color.placeholder_eco;
}
