/*
 * Integer ids as public static fields of an abstract class: eight literal values, then a block
 * whose fields copy values from R when the class is initialized. The fields are not final, so an
 * assignment anywhere changes what later readers get.
 */
package app.resources;

public abstract class StringIds {
    /**
     * stringA through stringE are consecutive, 2131887281 to 2131887285; stringF, stringG and
     * stringH are spread out at 2131887381, 2131887387 and 2131887401.
     */
    public static int stringA = 2131887281;
    public static int stringB = 2131887282;
    public static int stringC = 2131887283;
    public static int stringD = 2131887284;
    public static int stringE = 2131887285;
    public static int stringF = 2131887381;
    public static int stringG = 2131887387;
    public static int stringH = 2131887401;

    // meeting library
    public static int answerCount = R.plurals.answerCount;
    /**
     * From answerCount on, each field reads the R value of the same name; answerCount alone reads
     * R.plurals rather than R.string, so it identifies a plurals entry and not a plain string.
     */
    public static int answerHint = R.string.answerHint;
    public static int answerNotAllowed = R.string.answerNotAllowed;
    public static int answerTitle = R.string.answerTitle;
    public static int answerTitleHidden = R.string.answerTitleHidden;
    public static int answerTitlePrivate = R.string.answerTitlePrivate;
    public static int cancel = R.string.cancel;
    public static int chatToWebinar = R.string.chatToWebinar;
    public static int currentPageDescription = R.string.currentPageDescription;
    public static int galleryDescription = R.string.galleryDescription;
    public static int galleryDescriptionWithToolbar = R.string.galleryDescriptionWithToolbar;
    public static int liveAnsweringFailed = R.string.liveAnsweringFailed;
    public static int liveAnsweringTitle = R.string.liveAnsweringTitle;
    public static int lowerHand = R.string.lowerHand;
    public static int movedToMainMessage = R.string.movedToMainMessage;
    public static int noVideoDescription = R.string.noVideoDescription;
    public static int ok = R.string.ok;
    public static int questionTitle = R.string.questionTitle;
    public static int questionTitleAnonymous = R.string.questionTitleAnonymous;
    public static int raiseToPanelist = R.string.raiseToPanelist;
    public static int remove = R.string.remove;
    public static int removeAttendee = R.string.removeAttendee;
    public static int removeConfsToolbarAttendeesPromptMessage = R.string.removeConfsToolbarAttendeesPromptMessage;
    public static int selfName = R.string.selfName;
    public static int send = R.string.send;
    /**
     * The sip_error fields each read their own R.string entry, and sip_error_default is a separate
     * entry rather than an alias of any numbered one.
     */
    public static int sip_error_403 = R.string.sip_error_403;
    public static int sip_error_404 = R.string.sip_error_404;
    public static int sip_error_408 = R.string.sip_error_408;
    public static int sip_error_437 = R.string.sip_error_437;
    public static int sip_error_480 = R.string.sip_error_480;
    public static int sip_error_486 = R.string.sip_error_486;
    public static int sip_error_488 = R.string.sip_error_488;
    public static int sip_error_default = R.string.sip_error_default;
    public static int sip_password_title = R.string.sip_password_title;
    public static int switchVideoToast = R.string.switchVideoToast;
    public static int tabletVideoDescription = R.string.tabletVideoDescription;
    public static int videoDescription = R.string.videoDescription;
}
