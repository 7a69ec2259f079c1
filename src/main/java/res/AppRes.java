/*
 * Holds drawable resource ids as public static fields, so other code can look an id up by field
 * name. The fields are not final: they are set when the class initialises and can be reassigned at
 * runtime. Several fields share one drawable, and most state icons come in select/unselect pairs.
 */
package res;

/** Resource ids, read by name. */
public abstract class AppRes {
    public static int titleBarIcon = R.drawable.titleBarIcon;
    public static int ic_booking_success = R.drawable.ic_booking_success;
    public static int bg_title_bar = R.drawable.bg_title_bar;
    /**
     * Each icon from here through ic_loaned_unselect comes as a _select and _unselect pair, one id
     * for each state.
     */
    public static int ic_accepted_select = R.drawable.ic_accepted_select;
    public static int ic_accepted_unselect = R.drawable.ic_accepted_unselect;
    public static int ic_review_select = R.drawable.ic_review_select;
    public static int ic_review_unselect = R.drawable.ic_review_unselect;
    public static int ic_match_select = R.drawable.ic_match_select;
    public static int ic_match_unselect = R.drawable.ic_match_unselect;
    public static int ic_approving_select = R.drawable.ic_approving_select;
    public static int ic_approving_unselect = R.drawable.ic_approving_unselect;
    public static int ic_contract_select = R.drawable.ic_contract_select;
    public static int ic_contract_unselect = R.drawable.ic_contract_unselect;
    public static int ic_signed_select = R.drawable.ic_signed_select;
    public static int ic_signed_unselect = R.drawable.ic_signed_unselect;
    public static int ic_loaned_select = R.drawable.ic_loaned_select;
    public static int ic_loaned_unselect = R.drawable.ic_loaned_unselect;
    public static int ic_title_bar = R.drawable.ic_title_bar;
    /**
     * The dot pair is listed unselect first; field order has no effect on a lookup by name.
     */
    public static int ic_dot_unselect = R.drawable.ic_dot_unselect;
    public static int ic_dot_select = R.drawable.ic_dot_select;
    public static int tabNormalBackground = R.drawable.tabNormalBackground;
    public static int tabSelectedBackground = R.drawable.tabSelectedBackground;
    /**
     * These two title bar backgrounds each point to their own drawable, unlike the header_* fields
     * below, which share title_bar_bg.
     */
    public static int parkingTitleBarBackground = R.drawable.parkingTitleBarBackground;
    public static int paymentTitleBarBackground = R.drawable.paymentTitleBarBackground;
    public static int bg_title_questionnaire = R.drawable.bg_title_questionnaire;
    /**
     * The three quest_state backgrounds give one id each for ongoing, ended and not started.
     */
    public static int bg_quest_state_ongoing = R.drawable.bg_quest_state_ongoing;
    public static int bg_quest_state_ended = R.drawable.bg_quest_state_ended;
    public static int bg_quest_state_not_started = R.drawable.bg_quest_state_not_started;
    public static int bg_title_questionnaire_detail = R.drawable.bg_title_questionnaire_detail;
    public static int ic_back = R.drawable.ic_back;
    public static int ic_option_checked = R.drawable.ic_option_checked;
    public static int ic_option_unchecked = R.drawable.ic_option_unchecked;
/** Resource ids of several kinds, read by name. */
    // service
    public static int title_bar_bg = R.drawable.title_bar_bg;
    /**
     * titleBarDrawable and titleBarBackground name snake_case drawables that differ from the field
     * names, so searching by field name alone will not find the drawable file.
     */
    public static int titleBarDrawable = R.drawable.title_bar_drawable;
    public static int ic_checked = R.drawable.ic_checked;
    /**
     * The add and minus icons each have a _disabled counterpart, giving one id for each look.
     */
    public static int ic_add = R.drawable.ic_add;
    public static int ic_arrow_up = R.drawable.ic_arrow_up;
    public static int ic_add_disabled = R.drawable.ic_add_disabled;
    public static int ic_minus = R.drawable.ic_minus;
    public static int ic_unchecked = R.drawable.ic_unchecked;
    public static int ic_minus_disabled = R.drawable.ic_minus_disabled;
    public static int ic_arrow_down = R.drawable.ic_arrow_down;
    public static int title_bar_led = R.drawable.title_bar_led;
    public static int title_bar_loan = R.drawable.title_bar_loan;
    public static int titleBarBackground = R.drawable.title_bar_background;
    public static int addIconDrawable = R.drawable.add_icon_drawable;
    public static int statusBackgroundDrawable = R.drawable.status_background_drawable;
    public static int title_bar_bg_questionnaire = R.drawable.title_bar_bg_questionnaire;
    public static int default_image = R.drawable.default_image;
    public static int my_visiting_title_bar = R.drawable.my_visiting_title_bar;
    public static int park_feedback_title_bar = R.drawable.park_feedback_title_bar;
    public static int title_icon_qrcode_list = R.drawable.title_icon_qrcode_list;
    public static int ic_qrcode_status1 = R.drawable.ic_qrcode_status1;
    public static int ic_qrcode_status2 = R.drawable.ic_qrcode_status2;
    public static int ic_qrcode_status3 = R.drawable.ic_qrcode_status3;
    public static int title_icon_setting = R.drawable.title_icon_setting;
    /**
     * header_integral_order, header_meeting_room and header_third_service all hold
     * R.drawable.title_bar_bg, the same id as the title_bar_bg field. Giving one of them its own
     * image means changing only its own line.
     */
    public static int header_integral_order = R.drawable.title_bar_bg;
    public static int header_meeting_room = R.drawable.title_bar_bg;
    public static int header_third_service = R.drawable.title_bar_bg;
}
