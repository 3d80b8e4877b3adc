/*
 * Drives the foreground service LayananPantau through a status-update start, then a start with no
 * intent, then destroy, checking its foreground notification and its static running flag at each
 * step.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LayananPantauTest {
    @Test
    public void statusActionChangesTheOngoingNotificationAndARestartKeepsIt() {
        // The action carries the update, and the judul and isi extras carry the title and text the
        // service must show.
        Intent update = new Intent("id.co.cyvafen.flutter_sw_halal_pendamping.PERBARUI_STATUS")
                .putExtra("judul", "3 jamaah dipantau").putExtra("isi", "Semua aman");
        ServiceController<LayananPantau> controller = Robolectric.buildService(LayananPantau.class, update).create();
        controller.startCommand(0, 1);
        assertTrue(LayananPantau.running);
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("3 jamaah dipantau", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Semua aman", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The foreground notification id is pinned exactly, so a change to it fails here.
        assertEquals(4301, shadowOf(controller.get()).getLastForegroundNotificationId());

        // A null intent, as Android passes when it restarts a service, must keep the last title
        // rather than fall back to the service's default.
        controller.withIntent(null).startCommand(0, 2);
        shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("3 jamaah dipantau", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Destroy must clear running, which the first start set to true.
        controller.destroy();
        assertEquals(false, LayananPantau.running);
    }
}
