package res;

/** Resource ids of several kinds, read by name. */
public abstract class AppRes {
    // service
    public static int title_bar_bg = R.drawable.title_bar_bg;
    public static int header_integral_order = R.drawable.title_bar_bg;
    public static int header_meeting_room = R.drawable.title_bar_bg;
    public static int header_third_service = R.drawable.title_bar_bg;
    public static int default_image = R.drawable.default_image;
}
