package res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    // service
    public static int activity_wifisetting = R.layout.activity_wifisetting;
    public static int dialog_verify_login = R.layout.dialog_verify_login;
    public static int activity_shiyanshi_appoint = R.layout.activity_shiyanshi_appoint;
    public static int activity_park_announcement_info = R.layout.activity_park_announcement_info;
    public static int activity_register = R.layout.activity_register;
    public static int activity_forget_password = R.layout.activity_forget_password;
    public static int activity_wordview = R.layout.activity_wordview;
}
