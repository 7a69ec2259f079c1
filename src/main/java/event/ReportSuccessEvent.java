package event;

public class ReportSuccessEvent {
}
