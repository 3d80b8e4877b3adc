package state;

import android.content.Context;

/** Process-wide state of the watch layer: the application context and the last watch address. */
public final class AppState {
    public static Context context;
    public static String lastAddress;
}
