package event;

/**
 * The message field has no setter, so senders assign it directly.
 */
public class FinishEvent {

    public String message;

    public String getMessage() {
        return message;
    }
}
