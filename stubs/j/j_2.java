package j;

import android.app.Notification;

/** Stand-in for AndroidX NotificationCompatBuilder's API-29 helpers (compile-only). */
public final class j_2 {
    public static void a(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void b(Notification.Builder builder) {
        // Always null here, where AndroidX passes the caller's metadata.
        builder.setBubbleMetadata(null);
    }

    public static void c(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }
}
