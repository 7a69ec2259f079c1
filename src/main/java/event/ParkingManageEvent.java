package event;

public class ParkingManageEvent {

    /**
     * A public field with only a getter; senders assign it directly.
     */
    public String message;

    public String getMessage() {
        return message;
    }
}
