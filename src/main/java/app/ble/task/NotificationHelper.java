/*
 * Static wrappers for Android notification, color space, foreground-service and autofill calls.
 * Each makes one platform call with fixed ids or values, so callers don't repeat them.
 */
package app.ble.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorSpace;

import id.co.cyvafen.flutter_sw_halal_pendamping.LayananPantau;
import widget.AutofillTarget;

public abstract class NotificationHelper {
    /**
     * Builds on the "swhalal_layanan" channel; on Android 8 and later, that channel must exist for
     * the notification to be shown.
     */
    public static Notification.Builder createServiceNotificationBuilder(LayananPantau a) {
        return new Notification.Builder(a, "swhalal_layanan");
    }

    public static Notification.Builder builderFor(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager a) {
        return a.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String a) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; the argument becomes the
        // user-visible channel name.
        var r = new NotificationChannel("fcm_fallback_notification_channel", a, 3);
        return r;
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void doNothing() {
        return;
    }

    public static void setChannelDescription(NotificationChannel a) {
        // The Indonesian text tells the user that alert monitoring is running, that this is a
        // required background-service notice, and that it makes no sound.
        a.setDescription("Pemberitahuan tetap bahwa pemantauan alert sedang berjalan. Syarat Android untuk layanan latar; tidak berbunyi.");
        return;
    }

    public static void startForegroundCompat(Context a, Intent b) {
        // startForegroundService needs API 26 or later, and the started service must call
        // startForeground promptly or the system raises an error.
        a.startForegroundService(b);
        return;
    }

    public static void markAutofillImportant(AutofillTarget a) {
        a.setImportantForAutofill(1);
        return;
    }

    public static NotificationChannel createGeolocatorChannel(String a) {
        // Importance 0 is NotificationManager.IMPORTANCE_NONE.
        return new NotificationChannel("geolocator_channel_01", a, 0);
    }

    public static void setPrivateLockscreenVisibility(NotificationChannel a) {
        // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its
        // contents.
        a.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        return;
    }
}
