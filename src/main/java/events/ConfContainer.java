package events;

/**
 * EventBus event asking the contact list to reload from the server.
 */
public class ConfContainer {
}
