package res;

/** Layout resource ids, read by name. */
public abstract class ResourceLayouts {
    public static int activityElecFeeCompany = R.layout.activityElecFeeCompany;
    public static int itemMeterInfo = R.layout.itemMeterInfo;
}
