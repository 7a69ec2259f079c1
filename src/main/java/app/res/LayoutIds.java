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
}
