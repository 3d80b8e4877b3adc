package j;

import android.app.Notification;
import android.content.Context;

/** Stand-in for AndroidX NotificationCompatBuilder's API-26 helpers (compile-only: nothing builds a compat notification). */
public final class h_2 {
    public static Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void m(Notification.Builder builder) {
        // Unlike AndroidX's helper, which passes on its caller's value, this stub always sets 0.
        builder.setBadgeIconType(0);
    }

    public static void n(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void o(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void p(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void q(Notification.Builder builder) {
        builder.setTimeoutAfter(0);
    }
}
