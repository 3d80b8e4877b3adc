/*
 * Switches the LayananPantau monitoring service on and off. A private preference records whether
 * the service should run. Both start and updateServiceStatus go through one private start method.
 * On API 26 and later, that method first creates a low-importance notification channel if it does
 * not exist, then starts the service in the foreground. Older versions use a plain startService.
 */
package starter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ble.task.NotificationHelper;

import id.co.cyvafen.flutter_sw_halal_pendamping.LayananPantau;

/** The monitoring service switch: whether LayananPantau should run, and its start and status text. */
public final class ServiceStarter {
    private static final String PREFS = "layanan_pantau";
    private static final String KEY_ENABLED = "aktif";
    private static final String CHANNEL_ID = "swhalal_layanan";

    /**
     * Defaults to false, so the service stays off until setServiceEnabled(true) has been stored.
     */
    public static boolean shouldRun(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so an
        // immediate shouldRun already sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** Starts the service in the foreground; its silent channel is created first. */
    public static void start(Context context) {
        start(context, new Intent(context, LayananPantau.class));
    }

    /** Hands the running service a new title and body (its PERBARUI_STATUS action). */
    public static void updateServiceStatus(Context context, String title, String text) {
        // Does nothing when the service is not running, so a status update can never start it by
        // itself.
        if (!LayananPantau.running) return;
        Intent intent = new Intent(context, LayananPantau.class)
                .setAction("id.co.cyvafen.flutter_sw_halal_pendamping.PERBARUI_STATUS")
                .putExtra("judul", title)
                .putExtra("isi", text);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // The channel is created only once; later calls find it by CHANNEL_ID and skip
            // creating it.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Layanan pemantauan", NotificationManager.IMPORTANCE_LOW);
                NotificationHelper.setChannelDescription(channel);
                manager.createNotificationChannel(channel);
            }
            NotificationHelper.startForegroundCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
