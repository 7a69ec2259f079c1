/*
 * Orders participant rows by looking up each row's user in the conference manager and walking a
 * fixed chain of criteria, where the first difference decides. Rows with an unknown user go last;
 * then presenter, host, video, raised hand, audio and finally screen name decide in that order.
 * Presenter state comes from the conference status, host and hand state from the UI singleton, all
 * read at compare time.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.view.UserItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UserItemComparator implements Comparator {

    public Collator collator;
    public ConfMgr confMgr = ConfMgr.getInstance();
    public ConfUI confUi;

    public UserItemComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        // PRIMARY strength makes the final name comparison ignore case and accent differences.
        collator.setStrength(Collator.PRIMARY);

        confUi = ConfUI.getInstance();
    }

    @Override
    public int compare(Object a, Object b) {
        return compareItems((UserItem) a, (UserItem) b);
    }

    public int compareItems(UserItem itemA, UserItem itemB) {
        CmmUser userA = confMgr.getUserById(itemA.userId);
        CmmUser userB = confMgr.getUserById(itemB.userId);
        // Unknown users compare equal to each other and sort after known ones.
        if (userA == null && userB == null) {
            return 0;
        }
        if (userA == null) {
            return 1;
        }
        if (userB == null) {
            return -1;
        }

        // move Presenter to the top
        CmmConfStatus confStatus = confMgr.getConfStatus();
        if (confStatus != null) {
            boolean presenterA = confStatus.isPresenter(itemA.userId);
            boolean presenterB = confStatus.isPresenter(itemB.userId);
            if (presenterA && !presenterB) {
                return -1;
            }
            if (!presenterA && presenterB) {
                return 1;

            }
        }

        // move Host to the top
        boolean hostA = confUi.isHostUser(itemA.userId);
        boolean hostB = confUi.isHostUser(itemB.userId);
        if (hostA && !hostB) {
            return -1;
        }
        if (!hostA && hostB) {
            return 1;
        }

        // the user with Video route to top
        boolean isVideoA = userA.hasVideo();
        boolean isVideoB = userB.hasVideo();
        if (isVideoA != isVideoB) {
            return isVideoA ? -1 : 1;
        }
        if (isVideoA && isVideoB) {
            // Between two video users the smaller video order sorts first; equal orders fall
            // through to later criteria.
            long diff = itemA.getVideoOrder() - itemB.getVideoOrder();
            if (diff > 0) {
                return 1;
            }
            if (diff < 0) {
                return -1;
            }
        }

        // the user who raised hand route to top
        boolean isRaisedA = confUi.isRaisedHand(itemA.userId);
        boolean isRaisedB = confUi.isRaisedHand(itemB.userId);
        if (isRaisedA && !isRaisedB) {
            return -1;
        }
        if (!isRaisedA && isRaisedB) {
            return 1;
        }

        CmmAudioStatus audioA;
        CmmAudioStatus audioB;

        audioA = userA.getAudioStatus();
        audioB = userB.getAudioStatus();
        // Two users with no audio status compare equal here, skipping the name comparison; a
        // single missing status sorts that user last.
        if (audioA == null && audioB == null) {
            return 0;
        }
        if (audioA == null) {
            return 1;
        }
        if (audioB == null) {
            return -1;
        }

        // the unmuted user route to top
        if (!audioA.getIsMuted() && audioB.getIsMuted()) {
            return -1;
        }
        if (audioA.getIsMuted() && !audioB.getIsMuted()) {
            return 1;
        }
        // With equal mute states, audio type 2 sorts after any other type.
        if (audioA.getAudiotype() != 2 && audioB.getAudiotype() == 2) {
            return -1;
        }
        if (audioA.getAudiotype() == 2 && audioB.getAudiotype() != 2) {
            return 1;
        }

        // Last resort is the locale collator on screen names.
        return collator.compare(itemA.screenName, itemB.screenName);
    }
}
