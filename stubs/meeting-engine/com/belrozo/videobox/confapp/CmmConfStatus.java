/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

public class CmmConfStatus {
    private final ConfMgr mgr;

    CmmConfStatus(ConfMgr mgr) {
        this.mgr = mgr;
    }

    /** 15 while in the meeting, 0 before joining. */
    public int getStatusCode() { return mgr.isInConf() ? 15 : 0; }
    public int getSubStatusCode() { return 0; }

    public boolean isMyself(long userId) {
        CmmUser me = mgr.getMyself();
        return me != null && me.userId == userId;
    }

    public boolean isSameUser(long a, long b) { return a != 0 && a == b; }

    public boolean isHost(long userId) {
        CmmUser u = mgr.getUserById(userId);
        return u != null && u.host;
    }

    /** The member sharing a screen presents. */
    public boolean isPresenter(long userId) {
        return userId != 0 && mgr.getShareSessionMgr().getActiveSharerId() == userId;
    }

    public boolean isSendingVideo(long userId) {
        CmmUser u = mgr.getUserById(userId);
        return u != null && u.hasVideo();
    }
}
