/* Stand-in for the meeting engine (a host that can't be had): a request to promote (action 1) or downgrade (action 2) a webinar member. */
package com.belrozo.videobox.confapp.meeting;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

public class PromoteOrDowngradeItem {
    public final String jid;
    public final int action;

    public PromoteOrDowngradeItem(ConfChatAttendeeItem item, int action) {
        this.jid = item.jid;
        this.action = action;
    }
}
