package res;

/** Background drawable ids, read by name. */
public abstract class BackgroundIds {
    public static int bg_empty_gray = R.drawable.bg_empty_gray;
    public static int service_bg_press = R.drawable.service_bg_press;
    public static int bg_200 = R.drawable.bg_200;
}
