package event;

public class PayEvent {

    /**
     * Starts null; senders set the public field directly.
     */
    public String message;

    public String getMessage() {
        return message;
    }
}
