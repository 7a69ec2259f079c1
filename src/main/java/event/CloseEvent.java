/*
 * No fields; posting an instance is the entire signal.
 */
package event;

public class CloseEvent {
}
