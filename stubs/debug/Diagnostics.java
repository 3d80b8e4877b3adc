package debug;

import android.util.Log;

/** Stand-in for the Flutter embedding's error log (compile-only). */
public final class Diagnostics {
    public static void report(String message) {
        Log.e("KeyboardManager", message);
    }
}
