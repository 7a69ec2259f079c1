package app.res;

/** Style resource ids, read by name. */
public abstract class StyleIds {
    // service
    public static int dialog_style = R.style.dialog_style;
    public static int PrivateDialog = R.style.PrivateDialog;
    public static int dialogTheme = R.style.dialog_style;
    public static int dialog = R.style.dialog_style;
    public static int bottom_dialog = R.style.bottom_dialog;
    public static int dialog_custom_theme = R.style.dialog_custom_theme;
}
