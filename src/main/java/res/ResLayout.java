package res;

/** Layout resource ids, read by name. */
public abstract class ResLayout {
    public static int activity_my_outdoor_apply_activity = R.layout.activity_my_outdoor_apply_activity;
    public static int item_integral_order_layout = R.layout.item_integral_order_layout;
}
