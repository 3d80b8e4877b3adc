package logging;

import android.util.Log;

/**
 * The watch SDK's logger and its command-frame builder. Callers reach it under several names
 * (info/log, debug/write/print; buildPacket/build/packCommand): they are the same calls.
 */
public final class Log2 {
    private static final String TAG = "WatchSdk";

    /** The SDK log switch (method-channel call setSdkLog). Warnings and errors are always logged. */
    public static volatile boolean sdkLogEnabled = true;

    public static void info(String msg) {
        if (sdkLogEnabled) Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (sdkLogEnabled) Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void write(String msg) {
        debug(msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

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

    public static byte[] build(int cmd, byte[] payload) {
        return buildPacket(cmd, payload);
    }

    public static byte[] packCommand(int cmd, byte[] payload) {
        return buildPacket(cmd, payload);
    }
}
