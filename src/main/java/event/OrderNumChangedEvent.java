package event;

/**
 * No fields; receivers react to its type alone.
 */
public class OrderNumChangedEvent {
}
