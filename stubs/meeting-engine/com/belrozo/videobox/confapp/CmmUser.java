/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

public class CmmUser {
    public long userId;
    public String screenName;
    public boolean host;
    public boolean coHost;
    public boolean viewOnly;
    public String avatarUrl;
    public String pictureUrl;
    public ConfAppProtos.CmmAudioStatus audioStatus = new ConfAppProtos.CmmAudioStatus();
    public ConfAppProtos.CmmVideoStatus videoStatus = new ConfAppProtos.CmmVideoStatus();
    public ConfAppProtos.CmmShareStatus shareStatus = new ConfAppProtos.CmmShareStatus();

    public CmmUser(long userId, String screenName) {
        this.userId = userId;
        this.screenName = screenName;
    }

    public long getUserId() { return userId; }
    public long getNodeId() { return userId; }
    public String getScreenName() { return screenName; }
    public String getDisplayName() { return screenName; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getPictureUrl() { return pictureUrl; }
    public boolean isHost() { return host; }
    public boolean isCoHost() { return coHost; }
    public boolean isViewOnlyUser() { return viewOnly; }
    public ConfAppProtos.CmmAudioStatus getAudioStatus() { return audioStatus; }
    public ConfAppProtos.CmmVideoStatus getVideoStatus() { return videoStatus; }
    public ConfAppProtos.CmmShareStatus getShareStatus() { return shareStatus; }
    public boolean hasVideo() { return videoStatus.sending; }
    public boolean isVideoOff() { return !videoStatus.sending; }
    public boolean isAudioOnly() { return false; }
}
