package res;

/** Layout resource ids, read by name. */
public abstract class layout {
    public static int fragment_my_integra = R.layout.fragment_my_integra;
    public static int item_integral_create = R.layout.item_integral_create;
}
