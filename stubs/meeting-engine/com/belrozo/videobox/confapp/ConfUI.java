/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

/** The UI-side record of the scene's last user, session and timestamp. */
public class ConfUI {
    private static ConfUI instance;
    private long lastTimestamp;

    public static synchronized ConfUI getInstance() {
        if (instance == null) {
            instance = new ConfUI();
        }
        return instance;
    }

    public boolean isHostUser(long userId) {
        CmmUser u = ConfMgr.getInstance().getUserById(userId);
        return u != null && (u.isHost() || u.isCoHost());
    }

    public boolean isRaisedHand(long userId) {
        return ConfMgr.getInstance().getRaiseHandInWebinar().isHandRaised("jid" + userId);
    }

    /** The meeting window shows the video area (always, in this process). */
    public boolean isVideoLayoutVisible() { return ConfMgr.getInstance().isInConf(); }

    public long getLastTimestamp() { return lastTimestamp; }
    public void setLastTimestamp(long t) { lastTimestamp = t; }
    public long getUserId() { return ConfMgr.getInstance().getActiveSpeakerId(); }
    public long getSessionId() { return ConfMgr.getInstance().getVideoSessionMgr().getSessionId(); }
}
