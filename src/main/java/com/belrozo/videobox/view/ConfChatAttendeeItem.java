package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

/** A webinar attendee as the chat and attendee lists show it. */
public class ConfChatAttendeeItem {
    public String name;
    public String jid;
    public long nodeId;

    public ConfChatAttendeeItem(ZoomQABuddy buddy) {
        this.name = buddy.getName();
        this.jid = buddy.getJid();
        this.nodeId = buddy.getNodeId();
    }
}
