/*
 * Handles incoming push messages by turning the message bundle into a string map once, then
 * deciding what to show and what to forward. If "eskalasi" equals "1", a notification is shown
 * first through the shared bridge. If "segarkan" is one of the watched types, the map is posted to
 * Flutter as "pushMasuk" and handling stops; otherwise an alert notification is shown. New tokens
 * are posted to Flutter as "tokenBaru" on the main thread.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import app.ble.task.AlertTypes;

import com.google.firebase.messaging.FirebaseMessagingService;

import kotlin.jvm.internal.Intrinsics;

import app.task.DispatchTask;

import java.util.HashMap;
import java.util.Iterator;

import maps.DataMap;

import kotlin.collections.CollectionsKt;


import com.google.firebase.messaging.RemoteMessage;

/**
 * Listener FCM. Menampilkan notifikasi lokal lewat WatchBridge.showNotification(), lalu
 * meneruskan ke Flutter:
 * - method "pushMasuk" bila nilai "segarkan" dikenali.
 * - method "tokenBaru" saat token baru diterima.
 */
public final class PushNadi extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Bangun peta data dari bundle sekali saja, lewati kunci bawaan FCM.
        if (message.data == null) {
            BaseBundle original = message.originalData;
            DataMap map = new DataMap(0);
            Iterator<String> keys = original.keySet().iterator();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = original.get(k);
                if (!(v instanceof String)) continue;
                String value = (String) v;
                // Every key starting with "google." or "gcm." is dropped by prefix; the three
                // other names must match exactly.
                if (k.startsWith("google.") || k.startsWith("gcm.")
                        || k.equals("from") || k.equals("message_type") || k.equals("collapse_key"))
                    continue;
                map.put(k, value);
            }
            message.data = map;
        }
        DataMap data = message.data;

        if (Intrinsics.areEqual(data.get("eskalasi"), "1")) {
            String aid = (String) data.get("alert_id");
            // Without an alert id the notification id is derived from title plus text, so messages
            // with the same id, or the same title and text, replace each other's notification; a
            // missing part becomes the text "null".
            if (aid == null) aid = "" + data.get("judul") + data.get("isi");
            String kanalEskalasi = (String) data.get("kanal");
            if (kanalEskalasi == null) kanalEskalasi = "swhalal_alert";
            // Masking with 0xFFFF keeps 0..65535, so the id lies in 7300..72835 and is never
            // negative; e.g. a hash of 65537 gives 1 + 7300 = 7301.
            int notifIdEskalasi = (aid.hashCode() & 0xFFFF) + 7300;
            String judulEskalasi = (String) data.get("judul");
            if (judulEskalasi == null) judulEskalasi = "SOS belum diterima";
            String isiEskalasi = (String) data.get("isi");
            if (isiEskalasi == null) isiEskalasi = "";
            PendampingApplication.watchBridge.showNotification(kanalEskalasi, notifIdEskalasi, judulEskalasi, isiEskalasi);
        }

        HashMap dataUntukFlutter;
        // The check runs after any escalation notification, so an escalated message can both
        // notify and be forwarded to Flutter.
        if (CollectionsKt.contains(AlertTypes.watchedTypes, data.get("segarkan"))) {
            // Copies into a plain HashMap and posts to the main looper, because Flutter channels
            // must be called on the main thread.
            dataUntukFlutter = new HashMap<>(data);
            new Handler(Looper.getMainLooper()).post(new DispatchTask(dataUntukFlutter, "pushMasuk"));
            return;
        }

        // Here the id comes from "jamaah_id", falling back to title plus text as above, and 7100
        // is added to the masked hash instead of 7300.
        String aid1 = (String) data.get("jamaah_id");
        if (aid1 == null) aid1 = "" + data.get("judul") + data.get("isi");
        String kanalTakbis = (String) data.get("kanal");
        String kanalAlert = "swhalal_alert";
        if (kanalTakbis == null) kanalTakbis = kanalAlert;
        int notifIdAlert = (aid1.hashCode() & 0xFFFF) + 7100;
        String judulAlert = (String) data.get("judul");
        if (judulAlert == null) judulAlert = "Nadi Safar Pendamping";
        String isiAlert = (String) data.get("isi");
        if (isiAlert == null) isiAlert = "";
        PendampingApplication.watchBridge.showNotification(kanalTakbis, notifIdAlert, judulAlert, isiAlert);
    }

    @Override
    public void onNewToken(String token) {
        // Posted to the main looper for the same main-thread reason as "pushMasuk".
        new Handler(Looper.getMainLooper()).post(new DispatchTask(token, "tokenBaru"));
    }
}
