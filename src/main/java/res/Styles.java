package res;

/** Style resource ids, read by name. */
public abstract class Styles {
    public static int MyDialog = R.style.dialog_style;
    public static int dialog = R.style.dialog_style;
}
