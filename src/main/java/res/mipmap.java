/*
 * Mipmap ids for title images, location markers and an order service icon, each under its own
 * mipmap name.
 */
package res;

/** Mipmap resource ids, read by name. */
public abstract class mipmap {
    public static int title_loan = R.mipmap.title_loan;
    public static int location_point = R.mipmap.location_point;
    public static int my_location = R.mipmap.my_location;
    public static int title_merchants = R.mipmap.title_merchants;
    public static int order_service = R.mipmap.order_service;
}
