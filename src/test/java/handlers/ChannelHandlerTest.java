/*
 * Checks that the notification method channel, called the way Dart calls it through DartSide,
 * posts a notification under the given id on the requested Android channel with the given title
 * and text. It also checks that the channel is created with high importance and that other methods
 * on it answer as not implemented.
 */
package handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    private static final String CHANNEL = "id.co.cyvafen.flutter_sw_halal_pendamping/notifikasi";

    @Test
    public void theNotificationChannelShowsANotificationInItsOwnChannel() {
        DartSide dart = new DartSide();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The id 42 passed here is the id the posted notification is looked up by below, so the
        // two must match.
        Map<String, Object> args = Map.of("channel", "swhalal_jadwal", "id", 42, "judul", "Bus berangkat", "isi", "Kumpul 07.30");
        assertEquals(true, dart.call(CHANNEL, "tampilkanNotifikasi", args).result);
        Notification shown = shadowOf(manager).getNotification(42);
        assertEquals("swhalal_jadwal", shown.getChannelId());
        assertEquals("Bus berangkat", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kumpul 07.30", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("swhalal_jadwal").getImportance());
        // bluetoothState is answered on the watch method channel, so getting not-implemented here
        // shows this channel serves its own method only.
        assertTrue("only the notification call is served here", dart.call(CHANNEL, "bluetoothState", null).notImplemented);
    }
}
