/*
 * Empty event class; its type alone carries the signal.
 */
package event;

public class FindEvent {
}
