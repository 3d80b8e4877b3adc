package logging;

import android.util.Log;

/** The watch SDK's logger. */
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
}
