/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/** The meeting's questions and answers; buddies are the meeting's users. */
public class ZoomQAComponent {
    /** At most this many members may answer one question live at once. */
    public static final int MAX_LIVE_ANSWERS = 2;
    public final List<ZoomQAQuestion> questions = new ArrayList<>();
    private final ConfMgr mgr;

    public ZoomQAComponent(ConfMgr mgr) {
        this.mgr = mgr;
    }

    public String getMyJID() {
        CmmUser me = mgr.getMyself();
        return me == null ? null : "jid" + me.getUserId();
    }

    public ZoomQABuddy getBuddyByNodeId(long nodeId) {
        CmmUser u = mgr.getUserById(nodeId);
        return u == null ? null : new ZoomQABuddy(u.getUserId(), u.getScreenName());
    }

    public ZoomQABuddy getBuddyByName(String name) {
        for (CmmUser u : mgr.getUserList().users) {
            if (u.getScreenName().equals(name)) {
                return new ZoomQABuddy(u.getUserId(), u.getScreenName());
            }
        }
        return null;
    }

    public String getUserNameByJID(String jid) {
        for (CmmUser u : mgr.getUserList().users) {
            if (("jid" + u.getUserId()).equals(jid)) {
                return u.getScreenName();
            }
        }
        return null;
    }

    public ZoomQAQuestion getQuestionByID(String id) {
        for (ZoomQAQuestion q : questions) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        return null;
    }

    public ZoomQAQuestion addQuestion(String senderJID, String text, boolean anonymous) {
        ZoomQAQuestion q = new ZoomQAQuestion("q" + (questions.size() + 1), senderJID, text, System.currentTimeMillis(), anonymous);
        questions.add(q);
        return q;
    }

    public ZoomQAAnswer addAnswer(String questionId, String text, boolean privateAnswer) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || !(isHost() || isPanelist())) {
            return null;
        }
        ZoomQAAnswer a = new ZoomQAAnswer(getMyJID(), text, System.currentTimeMillis(), privateAnswer);
        q.answers.add(a);
        return a;
    }

    public boolean isHost() {
        CmmUser me = mgr.getMyself();
        return me != null && me.isHost();
    }

    public boolean isPanelist() {
        CmmUser me = mgr.getMyself();
        return me != null && me.isCoHost();
    }

    /** Marks the question answered live by this member; refused for an unknown question or a non-panelist. */
    public boolean validateAnswer(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || !(isHost() || isPanelist())) {
            return false;
        }
        ZoomQAAnswer a = new ZoomQAAnswer(getMyJID(), null, System.currentTimeMillis(), false);
        a.type = 1;
        q.answers.add(a);
        return true;
    }

    /** Starts answering live; refused when MAX_LIVE_ANSWERS members already do. */
    public boolean startLiveAnswering(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || q.liveAnswerJIDs.size() >= MAX_LIVE_ANSWERS) {
            return false;
        }
        if (!q.liveAnswerJIDs.contains(getMyJID())) {
            q.liveAnswerJIDs.add(getMyJID());
        }
        return true;
    }
}
