/*
 * Holds nothing; subscribers can only react to its type.
 */
package event;

public class EventMessage {
}
