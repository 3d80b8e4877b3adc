package builder;

/** Builds the watch's command frames. */
public final class PacketBuilder {

    /**
     * One command frame, the layout WatchCommandHandler.parsePacket reads back: FE EA, a length
     * flag (0x10, plus bit 8 of the length), the low length byte, the command, then the payload.
     * The length counts the 5 header bytes; a null payload is empty.
     */
    public static byte[] buildPacket(int cmd, byte[] payload) {
        int size = payload == null ? 0 : payload.length;
        int total = size + 5;
        byte[] frame = new byte[total];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xEA;
        frame[2] = (byte) (0x10 | (total >> 8 & 1));
        frame[3] = (byte) total;
        frame[4] = (byte) cmd;
        if (size > 0) System.arraycopy(payload, 0, frame, 5, size);
        return frame;
    }

    /** A frame with a one-byte payload. */
    public static byte[] buildPacket(byte cmd, byte arg) {
        return buildPacket(cmd, new byte[]{arg});
    }
}
