package event;

public class MoonEvent {

    public String message;

    /**
     * Leaves message null until the public field is assigned.
     */
    public MoonEvent() {
    }

    public String getMessage() {
        return message;
    }
}
