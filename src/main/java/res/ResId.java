/*
 * View ids for text views, an image view, a recycler view and the empty and cancel views. Each
 * field is named exactly as its R.id entry, so a lookup by the id's name finds it.
 */
package res;

/** View ids, read by name. */
public abstract class ResId {
    /**
     * Fields are kept in alphabetical order of the id name, from cancel_view through
     * touch_text_view.
     */
    public static int cancel_view = R.id.cancel_view;
    public static int company_name_text_view = R.id.company_name_text_view;
    public static int contact_duty_text_view = R.id.contact_duty_text_view;
    public static int contact_name_text_view = R.id.contact_name_text_view;
    public static int content_text_view = R.id.content_text_view;
    public static int empty_view = R.id.empty_view;
    public static int fee_text_view = R.id.fee_text_view;
    public static int logo_image_view = R.id.logo_image_view;
    public static int meeting_id_text_view = R.id.meeting_id_text_view;
    public static int meeting_length_text_view = R.id.meeting_length_text_view;
    public static int meeting_room_name_text_view = R.id.meeting_room_name_text_view;
    public static int package_length_text_view = R.id.package_length_text_view;
    public static int plan_text_view = R.id.plan_text_view;
    public static int recycler_view = R.id.recycler_view;
    public static int service_package_text_view = R.id.service_package_text_view;
    public static int start_text_view = R.id.start_text_view;
    public static int state_text_view = R.id.state_text_view;
    public static int time_text_view = R.id.time_text_view;
    public static int title_text_view = R.id.title_text_view;
    public static int touch_text_view = R.id.touch_text_view;
}
