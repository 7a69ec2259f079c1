/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import com.belrozo.nydus.VideoDimension;

import java.util.ArrayList;
import java.util.List;

import app.render.ShareSession;
import app.render.UnitRect;

/**
 * Who shares a screen in the meeting, its size, and the remote-control input sent to it (kept in
 * order in sentInput).
 */
public class ShareSessionMgr {
    private final ConfMgr mgr;
    private long sharerId;
    private boolean presenting;
    /** 0 none, 1 screen, 3 whiteboard. */
    private int shareType;
    private VideoDimension shareSize = new VideoDimension(1280, 720);
    public final List<String> sentInput = new ArrayList<>();

    ShareSessionMgr(ConfMgr mgr) {
        this.mgr = mgr;
    }

    public void startShare(long userId, int type, int width, int height) {
        sharerId = userId;
        shareType = type;
        shareSize = new VideoDimension(width, height);
        presenting = mgr.getConfStatus().isMyself(userId);
        CmmUser u = mgr.getUserById(userId);
        if (u != null && !presenting) {
            u.shareStatus.receiving = true;
        }
    }

    public void stopShare() {
        CmmUser u = mgr.getUserById(sharerId);
        if (u != null) {
            u.shareStatus.receiving = false;
        }
        sharerId = 0;
        shareType = 0;
        presenting = false;
    }

    /** The share tiles the library placed on the video view (the renderer paints the started ones). */
    public final List<ShareSession> sessions = new ArrayList<>();

    public ShareSession createShareSession(UnitRect rect) {
        sessions.removeIf(s -> !s.started);
        ShareSession session = new ShareSession(rect);
        sessions.add(session);
        return session;
    }

    public long getActiveSharerId() { return sharerId; }
    public boolean isSharing() { return sharerId != 0; }
    public boolean isSharingActive() { return sharerId != 0 && !presenting; }
    public boolean isPresenting() { return presenting; }
    public int getShareType() { return shareType; }

    public VideoDimension getShareSize(long userId) {
        return userId != 0 && userId == sharerId ? shareSize : null;
    }

    public boolean sendPointerDown(float x, float y) { return isSharingActive() && sentInput.add("down " + x + "," + y); }
    public boolean sendPointerMove(float x, float y) { return isSharingActive() && sentInput.add("move " + x + "," + y); }
    public boolean sendPointerUp(float x, float y) { return isSharingActive() && sentInput.add("up " + x + "," + y); }
    public boolean sendPointerClick(float x, float y) { return isSharingActive() && sentInput.add("click " + x + "," + y); }
    public boolean sendScroll(float dx, float dy) { return isSharingActive() && sentInput.add("scroll " + dx + "," + dy); }
    public boolean sendKeyCode(int keyCode) { return isSharingActive() && sentInput.add("key " + keyCode); }
    public boolean sendText(String text) { return isSharingActive() && sentInput.add("text " + text); }
}
