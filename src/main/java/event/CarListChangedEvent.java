/*
 * Empty marker event; its type is the whole message.
 */
package event;

public class CarListChangedEvent {
}
