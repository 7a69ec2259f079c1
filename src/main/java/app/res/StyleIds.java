package app.res;

/** Style resource ids, read by name. */
public abstract class StyleIds {
    public static int bottom_dialog = R.style.bottom_dialog;
    public static int dialog_custom_theme = R.style.dialog_custom_theme;
}
