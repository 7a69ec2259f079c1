/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp.qa;

public class ZoomQAAnswer {
    /** 0 text answer, 1 answered live, 3 and 4 internal markers that lists skip. */
    public int type;
    public String senderJID;
    public String text;
    public long timeStamp;
    public boolean hidden;
    public boolean privateAnswer;

    public ZoomQAAnswer(String senderJID, String text, long timeStamp, boolean privateAnswer) {
        this.senderJID = senderJID;
        this.text = text;
        this.timeStamp = timeStamp;
        this.privateAnswer = privateAnswer;
    }

    public int getTypeOfAnswer() { return type; }
    public String getSenderJID() { return senderJID; }
    public String getText() { return text; }
    public long getTimeStamp() { return timeStamp; }
    public boolean isHidden() { return hidden; }
    public boolean isPrivate() { return privateAnswer; }
}
