package app.ble.queue;

/** One queued GATT operation: code 0 writes message to the watch, code 3 reads the characteristic whose id is message[0]. */
public final class Command {
    public final int code;
    public final byte[] message;

    public Command(int code, byte[] message) {
        this.code = code;
        this.message = message;
    }
}
