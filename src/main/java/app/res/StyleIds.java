package app.res;

/** Style resource ids, read by name. */
public abstract class StyleIds {
    public static int bottom_dialog = R.style.bottom_dialog;
}
