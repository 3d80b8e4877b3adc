package frame;

/** Byte helpers of the fee9 frames. */
public final class FrameBytes {
    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of a frame body, low byte first. */
    public static byte[] checksum(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }

    /** The byte as eight binary digits. */
    public static String toBinaryString(byte b) {
        return String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
    }

    /** The first two bytes, low first. */
    public static short toShort(byte[] data) {
        return (short) ((data[0] & 0xFF) | (data[1] & 0xFF) << 8);
    }
}
