package res;

/** Resource ids, read by name. */
public abstract class AppRes {
    public static int titleBarDrawable = R.drawable.title_bar_drawable;
    public static int ic_checked = R.drawable.ic_checked;
    public static int ic_add = R.drawable.ic_add;
    public static int ic_arrow_up = R.drawable.ic_arrow_up;
    public static int ic_back = R.drawable.ic_back;
    public static int ic_add_disabled = R.drawable.ic_add_disabled;
    public static int ic_minus = R.drawable.ic_minus;
    public static int ic_unchecked = R.drawable.ic_unchecked;
    public static int ic_minus_disabled = R.drawable.ic_minus_disabled;
    public static int ic_arrow_down = R.drawable.ic_arrow_down;
    public static int title_bar_led = R.drawable.title_bar_led;
    public static int title_bar_loan = R.drawable.title_bar_loan;
    public static int titleBarBackground = R.drawable.title_bar_background;
    public static int addIconDrawable = R.drawable.add_icon_drawable;
    public static int statusBackgroundDrawable = R.drawable.status_background_drawable;
    public static int title_bar_bg_questionnaire = R.drawable.title_bar_bg_questionnaire;
    public static int title_bar_bg = R.drawable.title_bar_bg;
    public static int default_image = R.drawable.default_image;
    public static int my_visiting_title_bar = R.drawable.my_visiting_title_bar;
    public static int park_feedback_title_bar = R.drawable.park_feedback_title_bar;
    public static int title_icon_qrcode_list = R.drawable.title_icon_qrcode_list;
    public static int ic_qrcode_status1 = R.drawable.ic_qrcode_status1;
    public static int ic_qrcode_status2 = R.drawable.ic_qrcode_status2;
    public static int ic_qrcode_status3 = R.drawable.ic_qrcode_status3;
    public static int title_icon_setting = R.drawable.title_icon_setting;
}
