/*
 * Picks audio indicator drawables for conference participants and looks up their audio status and
 * Q&A buddies through the ConfMgr singleton. View mode 1 selects the orange variant of each icon,
 * and any other mode selects the plain one. The Q&A lookups return null whenever the Q&A component
 * is not available.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import app.resources.DrawableIds;
import us.zoom.androidlib.util.StringUtil;

public abstract class ConfUserUtil {

    // get mute/unmute indicator resource
    public static int getAudioIcon(boolean randomDisplay, boolean talkingDetection, long viewMode, long nodeId) {
        // With randomDisplay set, the muted or unmuted icon is picked at random with about even
        // odds, and no user is looked up.
        if (randomDisplay) {
            return Math.random() > 0.5 ? getUnmutedIcon(viewMode) : getMutedIcon(viewMode);
        }

        // Without talking detection the muted icon is returned whatever the user's real state.
        // With it, a missing user or audio status gives the unmuted icon, and only a talking
        // status gives the talking icon.
        if (!talkingDetection) {
            return getMutedIcon(viewMode);
        }
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        if (user == null) {
            return getUnmutedIcon(viewMode);
        }
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatus();
        if (audioStatus == null) {
            return getUnmutedIcon(viewMode);
        }

        return audioStatus.getIsTalking() ? getTalkingIcon(viewMode) : getUnmutedIcon(viewMode);
    }

    public static int getMutedIcon(long viewMode) {
        return viewMode == 1L ? DrawableIds.zm_conf_mute_orange
                : DrawableIds.zm_conf_mute;
    }

    public static int getUnmutedIcon(long viewMode) {
        return viewMode == 1L ? DrawableIds.zm_conf_unmute_orange
                : DrawableIds.zm_conf_unmute;
    }

    /**
     * Returns null for an unknown node id and for view-only users.
     */
    public static ConfAppProtos.CmmAudioStatus getAudioStatus(long nodeId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        if (user == null || user.isViewOnlyUser()) {
            return null;
        }

        return user.getAudioStatus();
    }

    /**
     * Drawable ids, like the muted and unmuted variants.
     */
    public static int getTalkingIcon(long viewMode) {
        return viewMode == 1L ? DrawableIds.zm_conf_talking_orange
                : DrawableIds.zm_conf_talking;
    }

    public static ZoomQABuddy findBuddyByName(String name) {
        ZoomQAComponent zoomQAComponent = ConfMgr.getInstance().getQAComponent();
        if (zoomQAComponent == null) {
            return null;
        }
        // An empty or null name returns null without asking the component.
        return StringUtil.isEmptyOrNull(name) ? null
                : zoomQAComponent.getBuddyByName(name);
    }

    public static ZoomQABuddy findBuddyById(long id) {
        ZoomQAComponent zoomQAComponent = ConfMgr.getInstance().getQAComponent();
        if (zoomQAComponent == null) {
            return null;
        }
        return zoomQAComponent.getBuddyByNodeId(id);
    }

    /**
     * Finds the buddy by id and falls back to the name when none is found.
     */
    public static ZoomQABuddy findBuddy(long id, String name) {
        ZoomQAComponent zoomQAComponent = ConfMgr.getInstance().getQAComponent();
        if (zoomQAComponent == null) {
            return null;
        }

        // The node id is tried first; the name is tried only when no buddy has that id and the
        // name is non-empty.
        ZoomQABuddy zoomQABuddy = zoomQAComponent.getBuddyByNodeId(id);
        if (zoomQABuddy == null && !StringUtil.isEmptyOrNull(name)) {
            zoomQABuddy = zoomQAComponent.getBuddyByName(name);
        }

        return zoomQABuddy;
    }
}
