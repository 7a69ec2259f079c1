package event;

/**
 * Empty marker event; its type alone is the signal.
 */
public class PaymentEvent {
}
