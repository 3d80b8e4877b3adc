/*
 * Checks the bridge's permission and settings calls on a Robolectric application, with and without
 * a built MainActivity. Permission requests go through the live activity, and their outcomes reach
 * the Dart side only as events, read through the listening DartSide. Settings screens are read
 * back from the application's queue of started activities. Whether an activity exists decides both
 * paths. Without one, requests report no_activity and screens start with FLAG_ACTIVITY_NEW_TASK.
 */
package app.ble.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import id.co.cyvafen.flutter_sw_halal_pendamping.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.DartSide;

/** The permission calls and their results as events; the settings screens and the battery-optimization state. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * listen() makes the events sent to the Dart side readable through dart.last.
     */
    private final DartSide dart = new DartSide().listen();
    /**
     * The leading space matches the separator that screen() puts before the intent data.
     */
    private final String own = " package:" + app.getPackageName();

    /** The screen started last: action, data, and whether it needed a new task (no activity to start it from). */
    private String screen() {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // substring(17) drops the "android.settings." prefix, so
        // "android.settings.BLUETOOTH_SETTINGS" becomes "BLUETOOTH_SETTINGS".
        return intent.getAction().substring(17) + (intent.getData() == null ? "" : " " + intent.getData())
                + ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? " new task" : "");
    }

    private String started(String method) {
        assertNull(dart.call(method, null).errorCode);
        return screen();
    }

    private Object call(String method) {
        return dart.call(method, null).result;
    }

    /** The activity's last permission request as "code [permissions]". */
    private static String asked(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request.requestCode + " " + Arrays.toString(request.requestedPermissions);
    }

    @Test
    public void requestsGoThroughTheActivityAndTheirResultsComeBackAsEvents() {
        // No activity is built yet, so the request cannot be shown and is answered at once with a
        // no_activity event.
        assertEquals(false, call("checkPermissions"));
        call("requestPermissions");
        assertEquals("no_activity", dart.last("permission_result"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        call("requestPermissions");
        assertEquals("1001 [android.permission.BLUETOOTH_SCAN, android.permission.BLUETOOTH_CONNECT]", asked(activity));
        // A result for code 1001 gives a true event only when every entry is 0 (granted); a single
        // -1 (denied) gives false.
        activity.onRequestPermissionsResult(1001, new String[]{"a", "b"}, new int[]{0, -1});
        assertEquals("false", dart.last("permission_result"));
        activity.onRequestPermissionsResult(1001, new String[]{"a", "b"}, new int[]{0, 0});
        assertEquals("true", dart.last("permission_result"));
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        assertEquals(true, call("checkPermissions"));

        call("requestNotificationPermission");
        assertEquals("1002 [android.permission.POST_NOTIFICATIONS]", asked(activity));
        activity.onRequestPermissionsResult(1002, new String[]{"a"}, new int[]{-1});
        assertEquals("false", dart.last("notification_permission_result"));
        activity.onRequestPermissionsResult(1002, new String[]{"a"}, new int[]{0});
        assertEquals("true", dart.last("notification_permission_result"));

        // Once the activity is stopped, the bridge no longer uses it, and requests report
        // no_activity again.
        controller.stop();
        call("requestPermissions");
        assertEquals("no_activity", dart.last("permission_result"));
    }

    @Test
    public void backgroundLocationGivesEachOutcome() {
        assertEquals(false, call("punyaIzinLokasiLatar"));
        // The string returned without an activity differs from the ones below; each later step
        // grants more and gets a different string.
        assertEquals("tidak_ada_layar", call("mintaIzinLokasiLatar"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("minta_izin_depan_dulu", call("mintaIzinLokasiLatar"));
        assertEquals("1003 [android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]", asked(activity));
        activity.onRequestPermissionsResult(1003, new String[]{"a", "b"}, new int[]{0, 0});
        // The foreground-location request has its own code, 1003, and its result sends no
        // permission_result event.
        assertNull("code 1003 gives no event", dart.last("permission_result"));

        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        // Once a foreground location permission is held, the call opens the app details screen
        // instead of asking. It does so in a new task even though an activity exists.
        assertEquals("buka_setelan", call("mintaIzinLokasiLatar"));
        assertEquals("APPLICATION_DETAILS_SETTINGS" + own + " new task", screen());

        shadowOf(app).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
        assertEquals(true, call("punyaIzinLokasiLatar"));
        assertEquals("sudah", call("mintaIzinLokasiLatar"));
        // Even with background location granted, both foreground-service calls return false here.
        assertEquals(false, call("naikkanFgsKeLokasi"));
        assertEquals(false, call("foregroundServicePunyaLokasi"));
    }

    @Test
    public void eachScreenOpensFromTheActivityOrElseInANewTask() {
        // Without an activity the screen must start in a new task. Once an activity exists, the
        // screen starts from it without that flag.
        assertEquals("BLUETOOTH_SETTINGS new task", started("openBluetoothSettings"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("BLUETOOTH_SETTINGS", started("openBluetoothSettings"));
        assertEquals("APPLICATION_DETAILS_SETTINGS" + own, started("openAppSettings"));
        assertEquals("ACTION_NOTIFICATION_LISTENER_SETTINGS", started("openNotificationAccessSettings"));
        assertEquals("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS" + own, started("requestIgnoreBatteryOptimizations"));
    }

    @Test
    public void withoutTheBatteryScreenTheAppDetailsOpenInsteadAndTheStateIsThePowerManagers() {
        // checkActivities(true) makes starts fail for intents that no registered activity
        // resolves. Only an app-details filter is registered, so the battery-optimization request
        // cannot open and the app details screen opens instead.
        shadowOf(app).checkActivities(true);
        ComponentName details = new ComponentName("com.android.settings", "Details");
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addDataScheme("package");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
        assertEquals("APPLICATION_DETAILS_SETTINGS" + own + " new task", started("requestIgnoreBatteryOptimizations"));

        // The result follows the PowerManager's ignoring state for this package: false until the
        // shadow sets it.
        assertEquals(false, dart.call("isIgnoringBatteryOptimizations", null).result);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, dart.call("isIgnoringBatteryOptimizations", null).result);
    }
}
