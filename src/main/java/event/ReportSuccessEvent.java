package event;

/**
 * A RefreshEvent subtype with no fields of its own.
 */
public class ReportSuccessEvent extends RefreshEvent {
}
