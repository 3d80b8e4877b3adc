package packet;

/** One reply of the watch within a file transfer: its type, its data and whether it is the last. */
public final class PacketMessage {
    public final int type;
    public final byte[] data;
    public boolean complete;

    public PacketMessage(byte[] data) {
        this(0, data);
    }

    public PacketMessage(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
