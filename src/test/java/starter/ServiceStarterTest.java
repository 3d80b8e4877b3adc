/*
 * Drives the monitoring-service switch from the Dart side and checks what reaches Android.
 * Robolectric records each start and stop the app asks for, and deliverNextStart plays the system
 * by starting LayananPantau with that intent and reading back its foreground notification. The
 * switch outlives app.onCreate, so calling onCreate again restarts the service only while the
 * switch is on. The state call reports three flags: the switch, whether the service runs, and the
 * notification permission.
 */
package starter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import id.co.cyvafen.flutter_sw_halal_pendamping.LayananPantau;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import testsupport.DartSide;

/** The monitoring-service switch: Dart's start, state, update and stop calls, and the start at app start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final DartSide dart = new DartSide();
    /**
     * Null until the first delivered start; later deliveries reuse this controller, so each update
     * lands on the same service instance.
     */
    private ServiceController<LayananPantau> service;
    /** The service's own default title and body. */
    private final String defaultNotification = "swhalal_layanan: " + new LayananPantau().judul + " / Memantau alert jamaah tanggungan";

    @After
    public void stopService() {
        // Destroys a service left running, so LayananPantau's static running flag does not carry
        // into the next test.
        if (service != null) service.destroy();
    }

    /** The system delivers the start the app asked for; the service's foreground notification as "channel: title / text". */
    private String deliverNextStart() {
        Intent intent = shadowApp.getNextStartedService();
        // Fails unless the app asked for LayananPantau; if nothing was asked, the intent is null
        // and this line throws.
        assertEquals(LayananPantau.class.getName(), intent.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(LayananPantau.class, intent).create();
        // withIntent swaps the intent on the existing controller, so an update reaches the already
        // created service as a new start command.
        service.withIntent(intent).startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification must carry the ongoing flag, so it cannot be swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private Object state() {
        return dart.call("backgroundServiceState", null).result;
    }

    @Test
    public void startReportUpdateAndStopTheMonitoringService() {
        // Fresh state: switch off, nothing running, and no notification permission, since
        // Robolectric grants none by default.
        assertEquals(Map.of("enabled", false, "running", false, "notificationsAllowed", false), state());
        dart.call("updateBackgroundStatus", Map.of("title", "x", "text", "y"));
        // An update while stopped must not start the service.
        assertNull("a service that is not running is not started to update it", shadowApp.getNextStartedService());

        assertEquals(true, dart.call("startBackgroundService", null).result);
        // The start call itself must create the channel, because on Android 8 and later a
        // notification on a missing channel is not shown.
        assertNotNull("the channel exists before the service posts",
                app.getSystemService(NotificationManager.class).getNotificationChannel("swhalal_layanan"));
        assertEquals(defaultNotification, deliverNextStart());
        // Granting the permission only now shows the flag is read at each state call, not once at
        // start.
        shadowApp.grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals(Map.of("enabled", true, "running", true, "notificationsAllowed", true), state());

        dart.call("updateBackgroundStatus", Map.of("title", "2 alert terbuka", "text", "Jamaah B terpisah"));
        // An update while running arrives as another start of the same service, carrying the new
        // title and text.
        assertEquals("swhalal_layanan: 2 alert terbuka / Jamaah B terpisah", deliverNextStart());

        assertEquals(true, dart.call("stopBackgroundService", null).result);
        assertEquals(LayananPantau.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // Destroy plays the system acting on the stop request; setting service to null keeps the
        // After hook from destroying it twice.
        service.destroy();
        service = null;
        // Stopping turns the switch off too, while the permission granted earlier stays.
        assertEquals(Map.of("enabled", false, "running", false, "notificationsAllowed", true), state());
    }

    @Test
    public void atAppStartTheServiceStartsOnlyWhenTheSwitchIsOn() {
        assertNull(shadowApp.getNextStartedService());
        dart.call("startBackgroundService", null);
        // Drops the start the switch call caused, so the next delivered start can only come from
        // onCreate.
        shadowApp.clearStartedServices();
        app.onCreate(); // the process starts again with the switch on
        assertEquals(defaultNotification, deliverNextStart());
        dart.call("stopBackgroundService", null);
        shadowApp.clearStartedServices();
        app.onCreate();
        // With the switch off, a restart asks for no service.
        assertNull(shadowApp.getNextStartedService());
    }
}
