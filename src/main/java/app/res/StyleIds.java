package app.res;

/** Style resource ids, read by name. */
public abstract class StyleIds {
    public static int bottom_dialog = R.style.bottom_dialog;
    public static int dialog_custom_theme = R.style.dialog_custom_theme;
    public static int dialog = R.style.dialog;
    public static int dialog_style = R.style.dialog_style;
    public static int dialogStyle = R.style.dialogStyle;
    public static int a = R.style.a;
    public static int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
}
