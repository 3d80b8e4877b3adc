package app.ble.queue;

/** The watch link's one GATT operation queue. */
public final class BleQueue {
    public static final CommandQueue queue = new CommandQueue();
}
