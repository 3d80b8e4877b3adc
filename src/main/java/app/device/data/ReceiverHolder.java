package app.device.data;

/** The fee9 frame receiver. */
public final class ReceiverHolder {
    public static final DataReceiver receiver = new DataReceiver();
}
