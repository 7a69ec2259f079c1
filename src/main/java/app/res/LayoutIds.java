package app.res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    public static int activityFeeInfo = R.layout.activityFeeInfo;
    public static int payRetryDialog = R.layout.payRetryDialog;
    // service
    public static int activity_jiao_tong = R.layout.activity_jiao_tong;
    public static int pay_meth_item = R.layout.pay_meth_item;
    public static int dialog_pay = R.layout.dialog_pay;
    public static int activity_repair = R.layout.activity_repair;
}
