/*
 * Copies R.style values into non-final static int fields, set once when the class first loads, so
 * callers pass a field wherever a style id is needed.
 */
package app.res;

/** Style resource ids, read by name. */
public abstract class StyleIds {
    public static int dialogStyle = R.style.dialogStyle;
    public static int DialogActivityStyle = R.style.DialogActivityStyle;
    public static int mystyle = R.style.mystyle;
    public static int dialogTheme = R.style.dialogTheme;
    public static int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
    public static int dialog = R.style.dialog;
    public static int DIALOG_THEME = R.style.DIALOG_THEME;
    public static int BottomDialog = R.style.BottomDialog;
    public static int edit_AlertDialog_style = R.style.edit_AlertDialog_style;
    /**
     * dialog_style and dialogStyle are separate fields that read separate resources, as are
     * bottom_dialog and BottomDialog, and dialog and DIALOG_THEME.
     */
    public static int dialog_style = R.style.dialog_style;
    public static int custom_dialog = R.style.custom_dialog;
    public static int MyDialog = R.style.MyDialog;
    public static int bottom_dialog = R.style.bottom_dialog;
    public static int dialog_custom_theme = R.style.dialog_custom_theme;
    // service
    public static int PrivateDialog = R.style.PrivateDialog;
    public static int a = R.style.a;
    public static int navi_dialog = R.style.navi_dialog;
}
