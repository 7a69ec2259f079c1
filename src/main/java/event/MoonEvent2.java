package event;

/** Posted when a parking QR code was recalled, so the QR code screens reload. */
public class MoonEvent2 {
}
