/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import java.util.HashSet;
import java.util.Set;

/** Attendees of a webinar whose hand is up, by JID. */
public class ZoomRaiseHandInWebinar {
    public final Set<String> raisedHands = new HashSet<>();

    public void raiseHand(String jid) { raisedHands.add(jid); }
    public boolean isHandRaised(String jid) { return raisedHands.contains(jid); }
    public void lowerHand(String jid) { raisedHands.remove(jid); }

    /** Panelists by JID; promoting lowers the hand. */
    public final Set<String> panelists = new HashSet<>();

    public void promoteOrDowngrade(com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem item) {
        if (item.action == 1) {
            panelists.add(item.jid);
            raisedHands.remove(item.jid);
        } else {
            panelists.remove(item.jid);
        }
    }
}
