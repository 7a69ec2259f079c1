/*
 * Layout ids for dialogs, list items and screens in the booking, sharing, goods, e-card, news and
 * meeting features. Most fields carry the layout's own name, while the last three use camelCase
 * names for layouts with other names.
 */
package res;

/** Layout resource ids, read by name. */
public abstract class Layouts {
    public static int dialog_booking_success = R.layout.dialog_booking_success;
    public static int dialog_date_picker = R.layout.dialog_date_picker;
    public static int activity_entertainment_appointment = R.layout.activity_entertainment_appointment;
    public static int party_info_layout = R.layout.party_info_layout;
    public static int dialog_share_layout = R.layout.dialog_share_layout;
    public static int dialog_comment_layout = R.layout.dialog_comment_layout;
    public static int activity_business_introduce_info = R.layout.activity_business_introduce_info;
    public static int layout_item_image = R.layout.layout_item_image;
    public static int activity_goods_list = R.layout.activity_goods_list;
    public static int activity_restaurent_score = R.layout.activity_restaurent_score;
    public static int item_restaurants_in_score = R.layout.item_restaurants_in_score;
    public static int ecard_list_item = R.layout.ecard_list_item;
    public static int activity_ecard_list = R.layout.activity_ecard_list;
    public static int activity_goods_order_center = R.layout.activity_goods_order_center;
    public static int alert_toast_center = R.layout.alert_toast_center;
    public static int activity_news_info = R.layout.activity_news_info;
    public static int item_wechat_share = R.layout.item_wechat_share;
    /**
     * startMeeting, attendeeItem and calendarDialog point at activity_start_meeting, item_attendee
     * and dialog_meeting_calendar. Renaming one of these fields leaves the layout untouched but
     * breaks any lookup by the old field name.
     */
    public static int startMeeting = R.layout.activity_start_meeting;
    public static int attendeeItem = R.layout.item_attendee;
    public static int calendarDialog = R.layout.dialog_meeting_calendar;
}
