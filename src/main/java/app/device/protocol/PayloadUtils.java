package app.device.protocol;

/**
 * Byte helpers of the watch protocol. Multi-byte numbers are little-endian (low byte first), the
 * order WatchCommandHandler reads them in; the two-byte readers take (high, low). Some readers are
 * called under more than one name; those names are the same call.
 */
public final class PayloadUtils {

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmptyRecord(byte[] data) {
        return isEmpty(data);
    }

    /** Unsigned 16 bits from its high and low byte. */
    public static int toUInt16(byte hi, byte lo) {
        return (hi & 0xFF) << 8 | (lo & 0xFF);
    }

    public static int combineBytes(byte hi, byte lo) {
        return toUInt16(hi, lo);
    }

    /** Signed 16 bits from its high and low byte. */
    public static int toInt16(byte hi, byte lo) {
        return (short) toUInt16(hi, lo);
    }

    /** Up to four bytes, low byte first, as an unsigned number. */
    public static long toUInt32(byte[] data) {
        long value = 0;
        for (int i = Math.min(data.length, 4) - 1; i >= 0; i--) {
            value = value << 8 | (data[i] & 0xFF);
        }
        return value;
    }

    public static long readLong(byte[] data) {
        return toUInt32(data);
    }

    public static long bytesToSeconds(byte[] data) {
        return toUInt32(data);
    }

    /** Three or four bytes, low byte first, as an int. */
    public static int toInt32(byte[] data) {
        return (int) toUInt32(data);
    }

    public static int bytesToInt(byte[] data) {
        return toInt32(data);
    }

    public static int readSignedInt(byte[] data) {
        return toInt32(data);
    }

    public static int readIntBits(byte[] data) {
        return toInt32(data);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** A string of '0' and '1' as a number. */
    public static int parseBinary(String bits) {
        return Integer.parseInt(bits, 2);
    }

    public static byte[] createBuffer(int size) {
        return new byte[size];
    }

    /** Lower-case hex, two digits a byte; null or empty gives "". */
    public static String toHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String toHex(byte[] data) {
        return toHexString(data);
    }
}
