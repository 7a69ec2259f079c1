/*
 * Layout ids for the third-party service, restaurant comment and score screens, their list items
 * and two dialogs, each field named exactly as its layout.
 */
package res;

/** LayoutRes resource ids, read by name. */
public abstract class LayoutRes {
    public static int activity_thirdparty_services = R.layout.activity_thirdparty_services;
    public static int item_thirdparty_service = R.layout.item_thirdparty_service;
    public static int activity_thirdparty_services_info = R.layout.activity_thirdparty_services_info;
    public static int dialog_apply = R.layout.dialog_apply;
    public static int activity_restaurant_comment = R.layout.activity_restaurant_comment;
    public static int item_restaurant_comment = R.layout.item_restaurant_comment;
    /**
     * Layouts holds a separate activity_restaurent_score id; the two spellings differ by one
     * letter.
     */
    public static int activity_restaurant_score = R.layout.activity_restaurant_score;
    public static int dialog_result = R.layout.dialog_result;
    public static int item_product = R.layout.item_product;
}
