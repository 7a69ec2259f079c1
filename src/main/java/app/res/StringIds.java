package app.res;

/** String resource ids, read by name. */
public abstract class StringIds {
    // service
    public static int dialog_title = R.string.dialog_title;
}
