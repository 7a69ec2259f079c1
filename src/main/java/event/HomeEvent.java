package event;

public class HomeEvent {
}
