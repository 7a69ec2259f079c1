package res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    public static int activity_main = R.layout.activity_main;
    public static int activity_guide = R.layout.activity_guide;
    public static int item_guide = R.layout.item_guide;
    public static int activity_register = R.layout.activity_register;
    public static int activity_forget_password = R.layout.activity_forget_password;
    public static int activity_wordview = R.layout.activity_wordview;
    public static int activity_news_list = R.layout.activity_news_list;
    public static int activity_new_info = R.layout.activity_new_info;
    public static int share_bottom_layout = R.layout.share_bottom_layout;
    public static int activity_video_play = R.layout.activity_video_play;
    public static int activity_img_view_pager = R.layout.activity_img_view_pager;
    public static int activity_sign = R.layout.activity_sign;
    public static int activity_sign_hist_list = R.layout.activity_sign_hist_list;
    public static int item_sign_hist = R.layout.item_sign_hist;
}
