package f;

import android.app.Notification;

/** Stand-in for an AndroidX notification-compat API 36 helper (compile-only: nothing in the app reaches it). */
public final class b_2 {

    public static void b(Notification.Builder builder) {
        throw new UnsupportedOperationException("AndroidX notification compat's API 36 helper is not part of this build");
    }
}
