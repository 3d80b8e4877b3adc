package receiver;

/** Holds the PacketReceiver of the transfer in progress (null when none runs). */
public final class ReceiverSlot {
    public static final ReceiverSlot instance = new ReceiverSlot();

    public Object receiver;
}
