package event;

public class MessageEvent {

    public String message;

    /**
     * The string passed in is stored as the message.
     */
    public MessageEvent(String message) {
        this.message = message;
    }
}
