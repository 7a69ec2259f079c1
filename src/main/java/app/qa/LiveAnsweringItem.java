/*
 * Row data for one live answerer: display label and id.
 */
package app.qa;

public class LiveAnsweringItem {
    public String label;
    public String id;

    public LiveAnsweringItem(String label, String id) {
        this.label = label;
        this.id = id;
    }
}
