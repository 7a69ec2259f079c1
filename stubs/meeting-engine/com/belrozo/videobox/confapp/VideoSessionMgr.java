/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.nydus.VideoDimension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import app.render.GestureComponent;
import app.render.TouchComponent;
import app.render.UnitRect;
import app.render.VideoTileOverlay;

/**
 * The video session: the tiles the library placed on the video view, whom each shows and the
 * overlay pictures on it, and whether this device sends video.
 */
public class VideoSessionMgr {
    public static class Overlay {
        public final Bitmap bitmap;
        public final int alpha;
        public final Rect rect;

        Overlay(Bitmap bitmap, int alpha, Rect rect) {
            this.bitmap = bitmap;
            this.alpha = alpha;
            this.rect = rect;
        }
    }

    public static class Tile {
        public final long id;
        public final boolean main;
        public UnitRect bounds;
        public long userId;
        public boolean preview;
        public int layer;
        public int renderMode;
        public final TreeMap<Integer, Overlay> overlays = new TreeMap<>();

        Tile(long id, boolean main, UnitRect bounds) {
            this.id = id;
            this.main = main;
            this.bounds = bounds;
        }
    }

    /** The attendee id a tile is given to show whoever is the active speaker (also the session id). */
    public static final long ACTIVE_VIDEO = 1;

    private final ConfMgr mgr;
    private final LinkedHashMap<Long, Tile> tiles = new LinkedHashMap<>();
    private long nextTileId = 1;
    /** The member pinned to the main video in place of the active speaker, 0 for none. */
    private long pinnedUserId;
    private boolean previewing;
    private long sessionId = ACTIVE_VIDEO;

    VideoSessionMgr(ConfMgr mgr) {
        this.mgr = mgr;
    }

    public Collection<Tile> getTiles() { return new ArrayList<>(tiles.values()); }

    public Tile getTile(long tileId) { return tiles.get(tileId); }

    /** The users whose video tiles are showing, in tile order. */
    public List<Long> getShownUsers() {
        List<Long> ids = new ArrayList<>();
        for (Tile t : tiles.values()) {
            if (getShownUser(t) != 0 && t.bounds != null) {
                ids.add(getShownUser(t));
            }
        }
        return ids;
    }

    /** The member a tile shows now: the active speaker for an ACTIVE_VIDEO tile. */
    public long getShownUser(Tile t) {
        return shownUser(t.userId);
    }

    long shownUser(long userId) {
        return userId == ACTIVE_VIDEO ? (pinnedUserId != 0 ? pinnedUserId : mgr.getActiveSpeakerId()) : userId;
    }

    public VideoTileOverlay createVideoUnit(boolean main, UnitRect rect) {
        long id = nextTileId++;
        tiles.put(id, new Tile(id, main, rect));
        return new VideoTileOverlay(main, id, rect);
    }

    public VideoTileOverlay createVideoTile(boolean main, UnitRect rect) {
        return createVideoUnit(main, rect);
    }

    public void destroyVideoUnit(VideoTileOverlay unit) {
        if (unit != null) {
            tiles.remove(unit.getTileId());
        }
    }

    public void removeUnit(VideoTileOverlay unit) { destroyVideoUnit(unit); }

    public GestureComponent createGestureComponent(UnitRect rect) { return new GestureComponent(rect); }
    public GestureComponent createWatermarkComponent(UnitRect rect) { return new GestureComponent(rect); }
    public TouchComponent createTouchComponent(UnitRect rect) { return new TouchComponent(rect); }

    public long addOverlay(long tileId, int slot, Bitmap bitmap, int alpha, int flags, int left, int top, int right, int bottom) {
        Tile t = tiles.get(tileId);
        if (t == null) {
            return 0;
        }
        t.overlays.put(slot, new Overlay(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false), alpha, new Rect(left, top, right, bottom)));
        return (tileId << 8) | slot;
    }

    public void moveOverlay(long tileId, int slot, int left, int top, int right, int bottom) {
        Tile t = tiles.get(tileId);
        Overlay o = t == null ? null : t.overlays.get(slot);
        if (o != null) {
            o.rect.set(left, top, right, bottom);
        }
    }

    /** True when the tile had that overlay. */
    public boolean removeOverlay(long tileId, int slot) {
        Tile t = tiles.get(tileId);
        return t != null && t.overlays.remove(slot) != null;
    }

    public boolean showVideo(long tileId, long userId, int rotation, boolean mirror) {
        Tile t = tiles.get(tileId);
        if (t == null || !isUserAvailable(userId)) {
            return false;
        }
        t.userId = userId;
        t.preview = false;
        return true;
    }

    public boolean showPreviewVideo(long tileId, long userId, int rotation) {
        Tile t = tiles.get(tileId);
        if (t == null) {
            return false;
        }
        t.userId = userId;
        t.preview = true;
        return true;
    }

    public boolean startPreview(long tileId, String deviceId) {
        previewing = true;
        return tiles.containsKey(tileId);
    }

    public void stopPreview(long tileId) {
        previewing = false;
        stopShowVideo(tileId);
    }

    public void stopShowVideo(long tileId) {
        Tile t = tiles.get(tileId);
        if (t != null) {
            t.userId = 0;
        }
    }

    /** Clears the tile's video picture; no video is decoded here, and the overlays (avatar, name, icons) stay until removed. */
    public void clearView(long tileId) { }

    public void releaseTile(long tileId) { stopShowVideo(tileId); }

    public void setPreviewFlag(boolean flag) { previewing = flag; }

    public void setRenderMode(long tileId, int mode) {
        Tile t = tiles.get(tileId);
        if (t != null) {
            t.renderMode = mode;
        }
    }

    public void setTileLayer(long tileId, int layer) {
        Tile t = tiles.get(tileId);
        if (t != null) {
            t.layer = layer;
        }
    }

    public void updateBounds(long tileId, UnitRect bounds) {
        Tile t = tiles.get(tileId);
        if (t != null) {
            t.bounds = bounds;
        }
    }

    public void updateViewport(long tileId, int top, int bottom) { }

    public void notifyLevelChanged(int level, long tileId) { }

    /** Pins (true) the given member to the main video, or unpins (false) so it follows the active speaker again. */
    public void setVideoActive(boolean active, long userId) {
        if (active) {
            pinnedUserId = userId;
        } else if (pinnedUserId == userId) {
            pinnedUserId = 0;
        }
    }

    /** Starts or stops sending this device's video. */
    public void setSending(boolean on) {
        CmmUser me = mgr.getMyself();
        if (me != null) {
            me.videoStatus.sending = on;
        }
    }

    /** The active speaker, or 0 when no one speaks. */
    public long getActiveUserId(boolean excludeSelf) {
        long id = mgr.getActiveSpeakerId();
        return excludeSelf && mgr.getConfStatus().isMyself(id) ? 0 : id;
    }

    /** The member pinned to the main video, 0 when it follows the active speaker. */
    public long getActiveVideoUserId() { return pinnedUserId; }

    public boolean hasActiveVideo() { return getActiveVideoUserId() != 0; }

    public boolean hasVideo() {
        for (CmmUser u : mgr.getUserList().users) {
            if (u.hasVideo()) {
                return true;
            }
        }
        return false;
    }

    public long getSessionId() { return sessionId; }
    public String getSessionInfo() { return String.valueOf(mgr.getActiveSpeakerId()); }
    /** 2 while the member (the one shown, for ACTIVE_VIDEO) sends video, else 0: no video, the tile shows the avatar. */
    public int getSubscriptionType(long userId) {
        CmmUser u = mgr.getUserById(shownUser(userId));
        return u != null && u.hasVideo() ? 2 : 0;
    }
    public boolean isUserAvailable(long userId) { return userId == ACTIVE_VIDEO || mgr.getUserById(userId) != null; }
    public boolean isUserInfoChanged(long userId) { return true; }
    public boolean isMyself(long userId) { return mgr.getConfStatus().isMyself(userId); }
    public boolean isSameUser(long a, long b) { return mgr.getConfStatus().isSameUser(a, b); }
    /** This device's member sends video. */
    public boolean isSending() {
        CmmUser me = mgr.getMyself();
        return me != null && me.hasVideo();
    }
    public boolean isMyVideoStarted() { return isSending(); }
    public boolean isVideoStarted() { return isSending(); }
    public boolean isPreviewing() { return previewing; }
    /** A session that takes the video view over (none in this stand-in). */
    public boolean isSessionActive() { return false; }
    public boolean isVideoActive() { return mgr.isInConf() && mgr.isVideoEnabled(); }
    public boolean isVideoStopped() { return !isVideoActive(); }
    public boolean isShareViewActive() { return mgr.getShareSessionMgr().isSharing(); }
    public boolean isPresentingShare() { return mgr.getShareSessionMgr().isPresenting(); }
    public VideoDimension getDefaultVideoSize() { return new VideoDimension(640, 360); }
    public VideoDimension getVideoDimension() { return new VideoDimension(640, 360); }
    public VideoDimension getMyVideoSize() { return new VideoDimension(640, 360); }
}
