package res;

/** Drawable resource ids, read by name. */
public abstract class Images {
    public static int titleBar = R.drawable.title_bar_bg;
}
