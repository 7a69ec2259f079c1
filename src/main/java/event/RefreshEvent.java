package event;

/**
 * No data; subscribers react to its type alone.
 */
public class RefreshEvent {
}
