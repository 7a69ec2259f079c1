/*
 * Four integer ids run 2131361861 to 2131361864 in order; password_input instead copies
 * R.id.password_input when the class is initialized.
 */
package app.resources;

public abstract class ViewIds {
    public static int viewA = 2131361861;
    public static int viewB = 2131361862;
    public static int viewC = 2131361863;
    public static int viewD = 2131361864;

    // meeting library
    public static int password_input = R.id.password_input;
}
