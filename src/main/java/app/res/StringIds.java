package app.res;

/** Resource ids, read by name. */
public abstract class StringIds {
    public static int permissionDenied = R.string.permissionDenied;
}
