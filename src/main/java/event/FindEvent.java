package event;

/** Posted to switch the main window to the Find tab. */
public class FindEvent {
}
