package event;

/**
 * Inherits message and getMessage from ParkingManageEvent, adding nothing.
 */
public class OrdersEvent extends ParkingManageEvent {
}
