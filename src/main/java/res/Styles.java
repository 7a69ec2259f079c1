package res;

/** Style resource ids, read by name. */
public abstract class Styles {
    public static int dialog = R.style.dialog;
    public static int logoutDialog = R.style.logoutDialog;
    public static int MyDialog = R.style.dialog_style;
}
