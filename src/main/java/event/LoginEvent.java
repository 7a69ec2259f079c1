package event;

public class LoginEvent {

    public String message;

    /**
     * The constructor sets the message, which may be null.
     */
    public LoginEvent(String message) {
        this.message = message;
    }
}
