package app.res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    public static int activityFeeInfo = R.layout.activityFeeInfo;
    public static int payRetryDialog = R.layout.payRetryDialog;
    public static int ac_zhifu = R.layout.ac_zhifu;
    public static int zhifu_item = R.layout.zhifu_item;
    public static int ac_zhifu2 = R.layout.ac_zhifu2;
    public static int zhifu2_item = R.layout.zhifu2_item;
    public static int alert_dialog = R.layout.alert_dialog;
    // service
    public static int activity_jiao_tong = R.layout.activity_jiao_tong;
    public static int pay_meth_item = R.layout.pay_meth_item;
    public static int dialog_pay = R.layout.dialog_pay;
    public static int activity_repair = R.layout.activity_repair;
/** Resource ids, read by name. */
    public static int dialog_photo_picker = R.layout.dialog_photo_picker;
    public static int dialog_success = R.layout.dialog_success;
    public static int activity_add_company_tj = R.layout.activity_add_company_tj;
    public static int item_image = R.layout.item_image;
    public static int dialogPayType = R.layout.dialog_pay_type;
    public static int itemPriceDetail = R.layout.item_price_detail;
    public static int dialogPriceDetails = R.layout.dialog_price_details;
    public static int dialogPayFailed = R.layout.dialog_pay_failed;
    public static int activityHotelOrderInfo = R.layout.activity_hotel_order_info;
    public static int dialogMapSelect = R.layout.dialog_map_select;
    public static int dialogCancelOrder = R.layout.dialog_cancel_order;
    public static int itemPayType = R.layout.item_pay_type;
    public static int activityMsgList = R.layout.activity_msg_list;
    public static int itemMsgType = R.layout.item_msg_type;
    public static int itemMyActive = R.layout.item_my_active;
    public static int activityMyActive = R.layout.activity_my_active;
    public static int layout_mycoupons_alreadyuser_copyitem = R.layout.layout_mycoupons_alreadyuser_copyitem;
    public static int layout_mycoupons_alreadyuser_item = R.layout.layout_mycoupons_alreadyuser_item;
    public static int fragment_my_parkingcoupon_used = R.layout.fragment_my_parkingcoupon_used;
    public static int fragment_my_parkingcoupon_validity = R.layout.fragment_my_parkingcoupon_validity;
    public static int layout_mycoupons_validity_item = R.layout.layout_mycoupons_validity_item;
    public static int item_myshiyanshi_apply = R.layout.item_myshiyanshi_apply;
    public static int recylerview_layout = R.layout.recylerview_layout;
    public static int item_mysignup_px = R.layout.item_mysignup_px;
    public static int activity_meeting_records = R.layout.activity_meeting_records;
    public static int activity_meeting_record_info = R.layout.activity_meeting_record_info;
    public static int item_meeting_record = R.layout.item_meeting_record;
    public static int activity_integral_main = R.layout.activity_integral_main;
    public static int item_integral = R.layout.item_integral;
    public static int activity_good_info = R.layout.activity_good_info;
    public static int activity_package = R.layout.activity_package;
    public static int recycle_item_question = R.layout.recycle_item_question;
    public static int item_meeting_plan = R.layout.item_meeting_plan;
    public static int activity_meeting_plan = R.layout.activity_meeting_plan;
}
