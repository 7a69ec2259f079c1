/*
 * Copies five R.string values into non-final static fields set when the class loads;
 * permissionDenied and permission_denied are separate fields that read separate resources.
 */
package app.res;

/** String resource ids, read by name. */
public abstract class StringIds {
    public static int permission_denied_exit_app_tips2 = R.string.permission_denied_exit_app_tips2;
    public static int permissionDeniedMessage = R.string.permissionDeniedMessage;
    public static int permission_denied = R.string.permission_denied;
    public static int dialog_title = R.string.dialog_title;
    public static int permissionDenied = R.string.permissionDenied;
}
