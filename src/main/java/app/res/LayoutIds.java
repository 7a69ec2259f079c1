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
