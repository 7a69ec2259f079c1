/*
 * Copies eight R.drawable values into static int fields, set once when the class first loads; the
 * fields are not final, so an assignment anywhere changes what every later reader gets.
 */
package app.res;

/** Resource ids, read by name. */
public abstract class AppRes {
    public static int iconNoticeMsg = R.drawable.icon_notice_msg;
    public static int iconPropertyMsg = R.drawable.icon_property_msg;
    public static int iconBusinessMsg = R.drawable.icon_business_msg;
    public static int iconViewingMsg = R.drawable.icon_viewing_msg;
    public static int iconMeetingRoomMsg = R.drawable.icon_meeting_room_msg;
    public static int titleBarMsg = R.drawable.title_bar_msg;
    public static int iconSystemMsg = R.drawable.icon_system_msg;
    public static int titleBarMyActive = R.drawable.title_bar_my_active;
}
