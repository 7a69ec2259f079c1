package event;

/**
 * Adds nothing to FinishEvent; it only gives the message a distinct type.
 */
public class HomeEvent extends FinishEvent {
}
