package res;

/** Resource ids, read by name. */
public abstract class AppRes {
    public static int titleBarIcon = R.drawable.titleBarIcon;
    public static int ic_booking_success = R.drawable.ic_booking_success;
    public static int bg_title_bar = R.drawable.bg_title_bar;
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
    public static int ic_dot_unselect = R.drawable.ic_dot_unselect;
    public static int ic_dot_select = R.drawable.ic_dot_select;
    public static int tabNormalBackground = R.drawable.tabNormalBackground;
    public static int tabSelectedBackground = R.drawable.tabSelectedBackground;
    public static int parkingTitleBarBackground = R.drawable.parkingTitleBarBackground;
    public static int paymentTitleBarBackground = R.drawable.paymentTitleBarBackground;
    public static int bg_title_questionnaire = R.drawable.bg_title_questionnaire;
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
}
