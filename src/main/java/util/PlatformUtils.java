package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.ble.gatt.GattCache;
import app.ble.queue.BleQueue;

import gatt.GattHolder;

import java.util.LinkedList;

import session.SessionHolder;

/** Platform steps of the watch link and of local notifications. */
public final class PlatformUtils {
    /** Forgets the closed link: its GATT, characteristics, read handler and queued operations. */
    public static void releaseConnection() {
        GattHolder.session.gatt = null;
        GattCache.INSTANCE.value = null;
        SessionHolder.instance.dataHandler = null;
        synchronized (BleQueue.queue) {
            ((LinkedList) BleQueue.queue.pending.first).clear();
            ((LinkedList) BleQueue.queue.pending.second).clear();
            ((LinkedList) BleQueue.queue.pending.third).clear();
            BleQueue.queue.pending.fourth = null;
            BleQueue.queue.reset(true);
        }
    }

    /** Creates the notification channel when it does not exist yet (API 26+); the id is its name. */
    public static void ensureChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
