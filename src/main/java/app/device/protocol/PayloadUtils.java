package app.device.protocol;

import android.app.Activity;
import android.content.Context;

import app.watch.model.AlarmInfo;

import java.util.Calendar;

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

    /** Two bytes, low first. */
    public static byte[] intToTwoBytes(int value) {
        return shortToBytes(value);
    }

    public static byte[] toShortBytes(int value) {
        return shortToBytes(value);
    }

    public static byte[] toSignedIntBytes(int value) {
        return intToBytes(value);
    }

    public static byte[] toIntBytes(int value) {
        return intToBytes(value);
    }

    public static byte[] toGoalBytes(int value) {
        return intToBytes(value);
    }

    /** The low four bytes of a value such as epoch seconds, low first. */
    public static byte[] longToBytes(long value) {
        return intToBytes((int) value);
    }

    /**
     * One alarm as the 8-byte record the watch lists alarms in (SleepParser.parseSleepRecords reads
     * it back): id, enabled, mode, hour, minute, packed date (high, low), repeat days. Mode 0 rings
     * once on its date, mode 1 every day (repeat 127), mode 2 on the repeat days.
     */
    public static byte[] alarmToBytes(AlarmInfo alarm) {
        int repeat = alarm.repeatMode & 0x7F;
        int mode = repeat == 0 ? 0 : repeat == 0x7F ? 1 : 2;
        int packedDate = 0;
        if (mode == 0 && alarm.date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarm.date);
            packedDate = (calendar.get(Calendar.YEAR) - 2015) << 12 | (calendar.get(Calendar.MONTH) + 1) << 8
                    | calendar.get(Calendar.DAY_OF_MONTH);
        }
        return new byte[]{(byte) alarm.id, (byte) (alarm.enable ? 1 : 0), (byte) mode, (byte) alarm.hour,
                (byte) alarm.minute, (byte) (packedDate >> 8), (byte) packedDate, (byte) repeat};
    }

    /** ContextCompat.checkSelfPermission. */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** ActivityCompat.requestPermissions: the outcome arrives in the activity's permission callback. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
