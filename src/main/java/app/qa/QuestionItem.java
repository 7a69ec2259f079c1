/*
 * Row data for the question header: title carries the sender name, which the header ignores when
 * isAnonymous is set.
 */
package app.qa;

public class QuestionItem {
    public String title;
    public long timestamp;
    public String content;
    public boolean isAnonymous;

    public QuestionItem(String title, long timestamp, String content, boolean isAnonymous) {
        this.title = title;
        this.timestamp = timestamp;
        this.content = content;
        this.isAnonymous = isAnonymous;
    }
}
