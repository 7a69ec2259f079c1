/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

/** The meeting's users in joining order; the first one is this device's user. */
public class CmmUserList {
    public final List<CmmUser> users = new ArrayList<>();

    public int getUserCount() { return users.size(); }

    public CmmUser getUserAt(int index) {
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    public CmmUser getUserById(long userId) {
        for (CmmUser u : users) {
            if (u.userId == userId) {
                return u;
            }
        }
        return null;
    }

    public CmmUser getMyself() { return getUserAt(0); }

    public CmmUser getSelfUser() { return getMyself(); }

    /** The first other user, preferring one sending video when videoOnly is set; the own user when excludeSelf is false and no other fits. */
    public CmmUser findUser(boolean excludeSelf, boolean videoOnly) {
        CmmUser fallback = null;
        for (int i = 1; i < users.size(); i++) {
            CmmUser u = users.get(i);
            if (!videoOnly || u.hasVideo()) {
                return u;
            }
            if (fallback == null) {
                fallback = u;
            }
        }
        return fallback != null ? fallback : (excludeSelf ? null : getMyself());
    }
}
