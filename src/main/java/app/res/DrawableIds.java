package app.res;

/** Drawable resource ids, read by name. */
public abstract class DrawableIds {
    // service
    public static int TitleBarBack = R.drawable.title_bar_bg;
    public static int title_bar_bg = R.drawable.title_bar_bg;
    public static int title_bar_drawable = R.drawable.title_bar_bg;
    public static int ic_checked = R.drawable.ic_checked;
    public static int ic_unchecked = R.drawable.ic_unchecked;
    public static int ic_progress_current = R.drawable.ic_progress_current;
    public static int ic_progress_past = R.drawable.ic_progress_past;
    public static int title_bar_wifi = R.drawable.title_bar_bg;
    public static int title_bar_icon = R.drawable.title_bar_bg;
    public static int title_bar_background = R.drawable.title_bar_bg;
    public static int img_wepay = R.drawable.img_wepay;
    public static int img_alipay = R.drawable.img_alipay;
    public static int img_unionpay = R.drawable.img_unionpay;
    public static int ic_more_check = R.drawable.ic_more_check;
    public static int ic_register_success = R.drawable.ic_register_success;
    public static int ic_register_fail = R.drawable.ic_register_fail;
    public static int rigister_confirm = R.drawable.ic_register_success;
    public static int rigister_warning = R.drawable.ic_register_fail;
    public static int title_word_view = R.drawable.title_word_view;
    public static int titleBarBackground = R.drawable.title_bar_bg;
    public static int title_icon = R.drawable.title_bar_bg;
    public static int departmentsTitle = R.drawable.title_bar_bg;
    public static int iconExpand = R.drawable.icon_expand;
    public static int iconCollapse = R.drawable.icon_collapse;
    public static int iconOn = R.drawable.icon_on;
    public static int iconOff = R.drawable.icon_off;
    public static int title_bg_medical = R.drawable.title_bar_bg;
    public static int hintIcon = R.drawable.ic_checked;
    public static int titleBarIcon = R.drawable.title_bar_bg;
    public static int dot_selected = R.drawable.dot_selected;
    public static int dot_unselected = R.drawable.dot_unselected;
    public static int default_image = R.drawable.default_image;
    public static int title_drawable = R.drawable.title_bar_bg;
    public static int placeholder = R.drawable.default_image;
    public static int titleBarDrawable = R.drawable.title_bar_bg;
}
