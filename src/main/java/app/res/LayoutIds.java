package app.res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    public static int activityFeeInfo = R.layout.activityFeeInfo;
    public static int payRetryDialog = R.layout.payRetryDialog;
}
