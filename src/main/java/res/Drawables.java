/*
 * Drawable ids under field names that often differ from the drawable's own name. Four title
 * fields, bg_title_blue, bg_title_yellow, bg_title_red and ic_title_bar, all resolve to
 * title_bar_bg.
 */
package res;

/** Drawable resource ids, read by name. */
public abstract class Drawables {
    public static int gradient_center = R.drawable.gradient_center;
    public static int shareimage1 = R.drawable.shareimage1;
    public static int logo = R.drawable.logo;
    public static int face67 = R.drawable.face67;
    public static int face77 = R.drawable.face77;
    public static int ic_launcher = R.drawable.ic_launcher;
    public static int bg_title_blue = R.drawable.title_bar_bg;
    /**
     * The dot fields map focused to dot_selected and normal to dot_unselected.
     */
    public static int dot_focused = R.drawable.dot_selected;
    public static int dot_normal = R.drawable.dot_unselected;
    public static int bg_default = R.drawable.default_image;
    public static int ic_title_bar = R.drawable.title_bar_bg;
    public static int bg_title_yellow = R.drawable.title_bar_bg;
    public static int bg_title_red = R.drawable.title_bar_bg;
    public static int sta = R.drawable.sta;
}
