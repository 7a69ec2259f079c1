package app.qa;

/**
 * answerText is null for hidden answers. answerId decides whether the selfName string replaces the
 * author.
 */
public class AnswerItem {
    public String authorName;
    public String answerId;
    public long timestamp;
    public String answerText;
    public boolean hidden;
    public boolean isPrivate;

    public AnswerItem(String authorName, String answerId, long timestamp, String answerText, boolean hidden, boolean isPrivate) {
        this.authorName = authorName;
        this.answerId = answerId;
        this.timestamp = timestamp;
        this.answerText = answerText;
        this.hidden = hidden;
        this.isPrivate = isPrivate;
    }
}
