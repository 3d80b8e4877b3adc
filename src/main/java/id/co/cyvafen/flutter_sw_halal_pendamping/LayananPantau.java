/*
 * Runs a foreground service whose ongoing notification shows a title and text that start from
 * fixed defaults and can be replaced by a start intent carrying the update action with "judul" and
 * "isi" extras. Each start command applies any such extras, sets the static running flag, rebuilds
 * the notification with a tap action that relaunches the app, and re-enters the foreground;
 * onDestroy clears the flag. Because the text lives in instance fields, an update lasts only as
 * long as the same service instance does.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import auth.AuthManager;

import app.ble.task.NotificationHelper;

import foreground.ForegroundHelper;

/**
 * Layanan latar-depan (foreground service) yang menampilkan notifikasi status
 * pemantauan pendamping. Judul dan isi notifikasi dapat diperbarui lewat aksi
 * PERBARUI_STATUS.
 */
public final class LayananPantau extends Service {

    public String judul = "Nadi Safar Pendamping";
    public String isi = "Memantau alert jamaah tanggungan";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system recreates a sticky service, so the action check
        // tolerates null and the last title and text are reused.
        if ("id.co.cyvafen.flutter_sw_halal_pendamping.PERBARUI_STATUS".equals(intent != null ? intent.getAction() : null)) {
            String j = intent.getStringExtra("judul");
            // A missing extra keeps the current value, so an update may change only the title or
            // only the text.
            if (j != null) judul = j;
            String i = intent.getStringExtra("isi");
            if (i != null) isi = i;
        }
        // Set on every start command, so the flag is true again after a sticky restart even though
        // onDestroy cleared it.
        running = true;

        PendingIntent pendingIntent = null;
        // The launch intent may be null if the package has no launcher activity; then the
        // notification simply has no tap action.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is required for pending intents on newer Android versions;
            // FLAG_UPDATE_CURRENT refreshes an existing one with request code 0 instead of
            // creating another.
            pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AuthManager.init(getApplicationContext());
        // From Android O notifications are posted on a channel, so that path takes its builder
        // from the helper, while older versions use a plain builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationHelper.createServiceNotificationBuilder(this)
                : new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(judul)
            .setContentText(isi)
            .setOngoing(true);
        if (pendingIntent != null) builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // API 29+: mulai foreground lewat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForeground(this, notification);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /**
     * Used only on the pre-Q path; reusing one id makes each start command replace the same
     * notification rather than add another.
     */
    private static final int NOTIFICATION_ID = 4301;

    /** Status lintas-instance: true selama layanan berjalan. */
    public static volatile boolean running = false;
}
