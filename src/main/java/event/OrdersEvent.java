package event;

public class OrdersEvent {
}
