/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The one meeting this process is in: its users (the first is this device's user), who speaks,
 * who shares, the Q&A, the chat and the video and share sessions. join/addUser/setActiveSpeaker set it up.
 */
public class ConfMgr {
    /** A chat message from one member to another. */
    public static class ChatMessage {
        public final long senderId;
        public final long receiverId;
        public final String text;

        ChatMessage(long senderId, long receiverId, String text) {
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.text = text;
        }
    }

    /** Told of each chat message as it is delivered. */
    public interface ChatListener {
        void onChatMessage(ChatMessage message);
    }

    /** Told of each member who left, once the meeting has dropped them (and their pin). */
    public interface UserListener {
        void onUserLeft(long userId);
    }

    private static ConfMgr instance;

    private final CmmUserList userList = new CmmUserList();
    private final CmmConfStatus confStatus = new CmmConfStatus(this);
    private final CmmConfContext confContext = new CmmConfContext();
    private final VideoSessionMgr videoSessionMgr = new VideoSessionMgr(this);
    private final ShareSessionMgr shareSessionMgr = new ShareSessionMgr(this);
    private final ZoomQAComponent qaComponent = new ZoomQAComponent(this);
    private final ZoomRaiseHandInWebinar raiseHand = new ZoomRaiseHandInWebinar();
    private final BOMgr boMgr = new BOMgr();
    private final List<ChatMessage> chatMessages = new ArrayList<>();
    private final List<ChatListener> chatListeners = new ArrayList<>();
    private final List<UserListener> userListeners = new ArrayList<>();
    private boolean inConf;
    private boolean webinar;
    private boolean activeSpeakerMode = true;
    private long activeSpeakerId;
    /** The members who have spoken, the latest last. */
    private final List<Long> speakers = new ArrayList<>();

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /** Leaves any earlier meeting and joins a new, empty one. */
    public static synchronized ConfMgr join(boolean webinar) {
        instance = new ConfMgr();
        instance.inConf = true;
        instance.webinar = webinar;
        return instance;
    }

    public CmmUser addUser(long userId, String name, boolean video, boolean muted) {
        CmmUser u = new CmmUser(userId, name);
        u.videoStatus.sending = video;
        u.audioStatus.muted = muted;
        userList.users.add(u);
        return u;
    }

    /**
     * The member leaves: a pin on them goes (the main video follows the speaker again), their share ends, the speaker
     * passes to the latest earlier speaker still here (this device's member when none), and the user listeners are told.
     */
    public void removeUser(long userId) {
        userList.users.remove(getUserById(userId));
        videoSessionMgr.setVideoActive(false, userId);
        if (shareSessionMgr.getActiveSharerId() == userId) {
            shareSessionMgr.stopShare();
        }
        speakers.remove(userId);
        if (activeSpeakerId == userId) {
            CmmUser me = getMyself();
            activeSpeakerId = !speakers.isEmpty() ? speakers.get(speakers.size() - 1) : me != null ? me.userId : 0;
        }
        for (UserListener l : new ArrayList<>(userListeners)) {
            l.onUserLeft(userId);
        }
    }

    public void setActiveSpeaker(long userId) {
        for (CmmUser u : userList.users) {
            u.audioStatus.talking = u.userId == userId;
        }
        activeSpeakerId = userId;
        speakers.remove(userId);
        speakers.add(userId);
    }

    public long getActiveSpeakerId() { return activeSpeakerId; }

    public void setActiveSpeakerMode(boolean on) { activeSpeakerMode = on; }

    public void expelAttendee(String jid) {
        for (CmmUser u : userList.users) {
            if (("jid" + u.userId).equals(jid)) {
                removeUser(u.userId);
                return;
            }
        }
    }

    /** Sends a chat message from this device's member to another; false when either is not in the meeting or the text is empty. */
    public boolean sendChatMessage(long receiverId, String text) {
        CmmUser me = getMyself();
        return me != null && addChatMessage(me.userId, receiverId, text);
    }

    /** A member's chat message to another member arrives. */
    public boolean addChatMessage(long senderId, long receiverId, String text) {
        if (text == null || text.trim().isEmpty() || getUserById(senderId) == null || getUserById(receiverId) == null) {
            return false;
        }
        ChatMessage message = new ChatMessage(senderId, receiverId, text.trim());
        chatMessages.add(message);
        for (ChatListener l : new ArrayList<>(chatListeners)) {
            l.onChatMessage(message);
        }
        return true;
    }

    public void addChatListener(ChatListener l) { chatListeners.add(l); }
    public void removeChatListener(ChatListener l) { chatListeners.remove(l); }
    public void addUserListener(UserListener l) { userListeners.add(l); }
    public void removeUserListener(UserListener l) { userListeners.remove(l); }

    /** The chat between this device's member and the given one, oldest first. */
    public List<ChatMessage> getChatMessages(long userId) {
        List<ChatMessage> list = new ArrayList<>();
        CmmUser me = getMyself();
        for (ChatMessage m : chatMessages) {
            if (me != null && ((m.senderId == me.userId && m.receiverId == userId) || (m.senderId == userId && m.receiverId == me.userId))) {
                list.add(m);
            }
        }
        return list;
    }

    public CmmUserList getUserList() { return userList; }
    /** The member with that id; ACTIVE_VIDEO (1) answers the member that the active-video tile shows. */
    public CmmUser getUserById(long userId) { return userList.getUserById(videoSessionMgr.shownUser(userId)); }
    public CmmUser getMyself() { return userList.getMyself(); }
    public CmmConfStatus getConfStatus() { return confStatus; }
    public CmmConfContext getConfContext() { return confContext; }
    public VideoSessionMgr getVideoSessionMgr() { return videoSessionMgr; }
    public ShareSessionMgr getShareSessionMgr() { return shareSessionMgr; }
    public ZoomQAComponent getQAComponent() { return qaComponent; }
    public ZoomRaiseHandInWebinar getRaiseHandInWebinar() { return raiseHand; }
    public BOMgr getBOMgr() { return boMgr; }

    public boolean isInConf() { return inConf; }
    public boolean isMeetingActive() { return inConf; }
    /** 15 in the meeting, 0 not joined (14 would be leaving). */
    public int getMeetingStatus() { return inConf ? 15 : 0; }
    public boolean isInTransition() { return false; }
    public boolean isWebinar() { return webinar; }
    public boolean isViewOnly() {
        CmmUser me = getMyself();
        return me != null && me.isViewOnlyUser();
    }
    public boolean isActiveSpeakerMode() { return activeSpeakerMode; }
    public boolean isAudioJoined() {
        CmmUser me = getMyself();
        return me != null && me.audioStatus.audiotype != 2;
    }
    public boolean isVideoEnabled() { return confContext.isVideoAllowed() && !confContext.isVideoStopped(); }
    public boolean isVideoHidden() { return !isVideoEnabled(); }
    public boolean isActiveVideoHidden() { return false; }
    public boolean isPreviewDisabled() { return false; }
    public boolean useSessionAsActiveUser() { return false; }
}
