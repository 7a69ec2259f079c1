package app.qa;

/**
 * answerText is null for hidden answers. authorJid decides whether the selfName string replaces the
 * author.
 */
public class AnswerItem {
    public String authorName;
    public String authorJid;
    public long timestamp;
    public String answerText;
    public boolean hidden;
    public boolean isPrivate;

    public AnswerItem(String authorName, String authorJid, long timestamp, String answerText, boolean hidden, boolean isPrivate) {
        this.authorName = authorName;
        this.authorJid = authorJid;
        this.timestamp = timestamp;
        this.answerText = answerText;
        this.hidden = hidden;
        this.isPrivate = isPrivate;
    }
}
