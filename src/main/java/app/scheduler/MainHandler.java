package app.scheduler;

import android.os.Handler;
import android.os.Looper;

/** Runs a step on the main thread after a delay. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
