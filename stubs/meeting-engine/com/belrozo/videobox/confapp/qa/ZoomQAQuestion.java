/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp.qa;

import java.util.ArrayList;
import java.util.List;

public class ZoomQAQuestion {
    public final String id;
    public String senderJID;
    public String text;
    public long timeStamp;
    public boolean anonymous;
    public final List<ZoomQAAnswer> answers = new ArrayList<>();
    public final List<String> liveAnswerJIDs = new ArrayList<>();

    public ZoomQAQuestion(String id, String senderJID, String text, long timeStamp, boolean anonymous) {
        this.id = id;
        this.senderJID = senderJID;
        this.text = text;
        this.timeStamp = timeStamp;
        this.anonymous = anonymous;
    }

    public String getSenderJID() { return senderJID; }
    public String getText() { return text; }
    public long getTimeStamp() { return timeStamp; }
    public boolean isAnonymous() { return anonymous; }
    public int getAnswerCount() { return answers.size(); }
    public ZoomQAAnswer getAnswerAt(int index) { return index < answers.size() ? answers.get(index) : null; }
    public int getLiveAnswerCount() { return liveAnswerJIDs.size(); }
    public String getLiveAnswerJIDAt(int index) { return liveAnswerJIDs.get(index); }
}
