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
    public static int item_park_announcement = R.layout.item_park_announcement;
    public static int activity_park_announcement_list = R.layout.activity_park_announcement_list;
    public static int activityPublicRentalHousing = R.layout.activity_public_rental_housing;
    public static int itemPublicRentalHousing = R.layout.item_public_rental_housing;
    public static int fragment_my_meeting_room_list = R.layout.fragment_my_meeting_room_list;
    public static int item_my_meeting = R.layout.item_my_meeting;
    public static int fragment_physical = R.layout.fragment_physical;
    public static int item_physical = R.layout.item_physical;
    public static int meeting_record_fragment = R.layout.meeting_record_fragment;
    public static int custom_meeting_item = R.layout.custom_meeting_item;
    public static int departments_fragment = R.layout.departments_fragment;
    public static int departments_item_layout2 = R.layout.departments_item_layout2;
    public static int hospital_info_layout = R.layout.hospital_info_layout;
    public static int activityLedAppointment = R.layout.activity_led_appointment;
    public static int datePickerDialog = R.layout.dialog_led_date;
    public static int serviceHintDialog = R.layout.dialog_service_hint;
    public static int activity_share_shiyanshi = R.layout.activity_share_shiyanshi;
    public static int item_share_shiyanshi = R.layout.item_share_shiyanshi;
    public static int activity_shiyanshi_info = R.layout.activity_shiyanshi_info;
    public static int item_banner_image = R.layout.item_banner_image;
    public static int cm_recycler_view = R.layout.cm_recycler_view;
    public static int item_activity_layout = R.layout.item_activity_layout;
    public static int activity_ecard_info = R.layout.activity_ecard_info;
    public static int activity_main = R.layout.activity_main;
    public static int activity_guide = R.layout.activity_guide;
    public static int item_guide = R.layout.item_guide;
    public static int activity_news_list = R.layout.activity_news_list;
    public static int activity_new_info = R.layout.activity_new_info;
    public static int share_bottom_layout = R.layout.share_bottom_layout;
    public static int activity_video_play = R.layout.activity_video_play;
    public static int activity_img_view_pager = R.layout.activity_img_view_pager;
    public static int activity_sign = R.layout.activity_sign;
    public static int activity_sign_hist_list = R.layout.activity_sign_hist_list;
    public static int item_sign_hist = R.layout.item_sign_hist;
    public static int activityPublicRentalHousingInfo = R.layout.activity_public_rental_housing_info;
    public static int itemHouseImage = R.layout.item_house_image;
    public static int itemHouseAccessory = R.layout.item_house_accessory;
    public static int activity_find_news_for_service = R.layout.activity_find_news_for_service;
    public static int item_find_news = R.layout.item_find_news;
    public static int activity_find_news = R.layout.activity_find_news;
    public static int activity_capture = R.layout.activity_capture;
    public static int layout_item_join_apply_record = R.layout.layout_item_join_apply_record;
    public static int layout_toolbar_recyclerview = R.layout.layout_toolbar_recyclerview;
    public static int activity_company_applyed_detail = R.layout.activity_company_applyed_detail;
}
