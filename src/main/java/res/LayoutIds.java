package res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    public static int activity_main = R.layout.activity_main;
    public static int activity_guide = R.layout.activity_guide;
    public static int item_guide = R.layout.item_guide;
    public static int activity_register = R.layout.activity_register;
    public static int activity_forget_password = R.layout.activity_forget_password;
    public static int activity_wordview = R.layout.activity_wordview;
}
