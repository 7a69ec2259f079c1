/*
 * Layout ids for the my outdoor apply and my meeting room screens and for the list items of
 * integral orders, meeting rooms and third services, each under its own layout name.
 */
package res;

/** Layout resource ids, read by name. */
public abstract class ResLayout {
    public static int activity_my_outdoor_apply_activity = R.layout.activity_my_outdoor_apply_activity;
    public static int item_integral_order_layout = R.layout.item_integral_order_layout;
    public static int activity_my_meeting_room_activity = R.layout.activity_my_meeting_room_activity;
    public static int item_my_meeting_room_layout = R.layout.item_my_meeting_room_layout;
    public static int item_my_third_servicel_list = R.layout.item_my_third_servicel_list;
}
