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
}
