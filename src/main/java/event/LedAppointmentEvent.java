package event;

public class LedAppointmentEvent {

    public String message;

    /**
     * The message is fixed at construction but stays a public field.
     */
    public LedAppointmentEvent(String message) {
        this.message = message;
    }
}
