package res;

/** Resource ids of several kinds, read by name. */
public abstract class AppRes {
    // service
    public static int title_bar_bg = R.drawable.title_bar_bg;
}
