package executor;

import android.os.StrictMode;

/** Stand-in for Firebase's CustomThreadFactory settings (thread priority and StrictMode policy); compile-only. */
public final class ThreadSettings {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
