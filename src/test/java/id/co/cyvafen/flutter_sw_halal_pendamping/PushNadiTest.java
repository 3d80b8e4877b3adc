/*
 * Tests the push service PushNadi by handing it FCM data messages and a new-token intent. Alert
 * and escalation messages become notifications whose ids come from a hashed message field plus a
 * per-kind offset. A refresh message is forwarded to Dart on the push channel without FCM's
 * bookkeeping keys and posts nothing, and a new token is both sent to Dart and kept, so Dart's
 * ambilToken request returns it.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import dart.DartMessenger;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class PushNadiTest {
    /**
     * Each test gets its own created service, built when JUnit constructs the test object.
     */
    private final PushNadi service = Robolectric.buildService(PushNadi.class).create().get();
    private final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    /** FCM delivering a data message, the way the service receives it. */
    private void receive(String... keyValues) {
        Bundle data = new Bundle();
        // Arguments are read as key, value pairs, so an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(data));
        // Runs the main looper, so work the service posts, such as calls to Dart, is done before
        // the test checks.
        DartSide.idle();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void alertsAndEscalationsGetTheirRuleIdsChannelsAndDefaults() {
        ShadowNotificationManager shadow = shadowOf(manager);
        receive("jamaah_id", "J-17", "judul", "Jamaah terpisah", "isi", "Di gerbang 3", "kanal", "swhalal_darurat");
        // The id is the jamaah_id hash masked to its low 16 bits, plus 7100; the mask keeps it
        // between 7100 and 72635 whatever the hash's sign.
        Notification alert = shadow.getNotification(("J-17".hashCode() & 0xFFFF) + 7100);
        assertEquals("Jamaah terpisah", text(alert, Notification.EXTRA_TITLE));
        assertEquals("Di gerbang 3", text(alert, Notification.EXTRA_TEXT));
        assertEquals("swhalal_darurat", alert.getChannelId());

        receive("eskalasi", "1", "alert_id", "A-9");
        // Escalations use the alert_id hash with the same mask but an offset of 7300.
        Notification escalation = shadow.getNotification(("A-9".hashCode() & 0xFFFF) + 7300);
        assertEquals("SOS belum diterima", text(escalation, Notification.EXTRA_TITLE));
        assertEquals("swhalal_alert", escalation.getChannelId());
        // the escalation message is also an alert, keyed on its missing jamaah_id
        Notification sameMessage = shadow.getNotification(("nullnull".hashCode() & 0xFFFF) + 7100);
        assertNotNull("a default title", sameMessage.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("", text(sameMessage, Notification.EXTRA_TEXT));
        // Three in all: the alert, the escalation, and the escalation's own alert entry.
        assertEquals(3, shadow.size());
    }

    @Test
    public void aRefreshGoesToDartWithoutTheFcmKeysAndShowsNothing() {
        DartMessenger messenger = new DartSide().messenger;
        // google.sent_time, gcm.n.e and from are FCM metadata; only segarkan and jamaah_id may
        // reach Dart.
        receive("segarkan", "alert", "jamaah_id", "J-1", "google.sent_time", "1", "gcm.n.e", "1", "from", "x");
        DartMessenger.Call call = messenger.callsToDart.get(messenger.callsToDart.size() - 1);
        assertEquals("id.co.cyvafen.nadisafar/push", call.channel);
        assertEquals("pushMasuk", call.method);
        Map data = (Map) call.arguments;
        assertEquals(Map.of("segarkan", "alert", "jamaah_id", "J-1"), data);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenGoesToDartAndAnswersTheTokenRequest() {
        DartSide dart = new DartSide();
        // Before any token arrives, the request answers with a null result.
        assertNull(dart.call("id.co.cyvafen.nadisafar/push", "ambilToken", null).result);
        // The NEW_TOKEN action with a token extra is the intent the messaging library's service
        // turns into its new-token callback.
        Robolectric.buildService(PushNadi.class, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"))
                .create().startCommand(0, 1);
        DartSide.idle();
        DartMessenger.Call call = dart.messenger.callsToDart.get(dart.messenger.callsToDart.size() - 1);
        assertEquals("tokenBaru", call.method);
        assertEquals("tok-1", call.arguments);
        DartMessenger.Reply reply = dart.call("id.co.cyvafen.nadisafar/push", "ambilToken", null);
        assertEquals("tok-1", reply.result);
        assertFalse(reply.notImplemented);
    }
}
