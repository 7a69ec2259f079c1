/*
 * Layout ids named exactly as their R.layout entries: a loan policy page, a location map with its
 * map choice dialog and two custom info layouts, the merchants screen, integral and contact
 * fragments, and a no-comment dialog.
 */
package res;

/** Layout resource ids, read by name. */
public abstract class layout {
    public static int loan_policy = R.layout.loan_policy;
    public static int location_map = R.layout.location_map;
    public static int dialog_select_map = R.layout.dialog_select_map;
    public static int custom_info_contents = R.layout.custom_info_contents;
    public static int custom_info_window = R.layout.custom_info_window;
    public static int activity_merchants = R.layout.activity_merchants;
    public static int fragment_my_integra = R.layout.fragment_my_integra;
    public static int item_integral_create = R.layout.item_integral_create;
    public static int fragment_contact_list_others = R.layout.fragment_contact_list_others;
    public static int dialog_no_comment = R.layout.dialog_no_comment;
}
