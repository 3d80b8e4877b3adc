/*
 * Calls the bridge's notification, app-list, relay-settings and log-switch methods through the
 * Dart side and checks the results on Robolectric shadows. The shadows are the notification
 * manager, the package manager, the secure settings and the log. The only state shared across
 * tests is the static Log2.sdkLogEnabled flag, which the @After method resets.
 */
package app.ble.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Log2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import testsupport.DartSide;

/** tampilkanNotifikasi on the bridge; listInstalledApps, the notification-relay settings and the SDK log switch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DartSide dart = new DartSide();
    private final ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * setSdkLog writes a static flag, so it is switched back on after every test. Otherwise a test
     * that turned it off would silence info logging in tests that run later.
     */
    @After
    public void logOn() {
        Log2.sdkLogEnabled = true;
    }

    /**
     * Formats a posted notification as "channel: title / text"; a missing title or text leaves
     * nothing between the separators.
     */
    private String shown(int id) {
        Notification n = manager.getNotification(id);
        return n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void missingFieldsTakeTheDefaultsAndARepeatedIdReplaces() {
        // An empty argument map still posts a notification. The defaults give id 1, channel
        // swhalal_alert, an empty title and text, and a content intent that opens MainActivity.
        assertEquals(true, dart.call("tampilkanNotifikasi", Map.of()).result);
        assertEquals("swhalal_alert:  / ", shown(1));
        assertEquals("id.co.cyvafen.flutter_sw_halal_pendamping.MainActivity",
                shadowOf(manager.getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting again with id 1 replaces the earlier notification, so the manager still holds
        // one.
        dart.call("tampilkanNotifikasi", Map.of("judul", "Alert baru", "isi", "Jamaah C"));
        assertEquals(1, manager.size());
        assertEquals("swhalal_alert: Alert baru / Jamaah C", shown(1));
    }

    @Test
    public void anIdThatIsNotANumberIsAnError() {
        // The id must be a number: the string "7" fails with NOTIFIKASI_GAGAL and nothing is
        // posted.
        assertEquals("NOTIFIKASI_GAGAL", dart.call("tampilkanNotifikasi", Map.of("id", "7")).errorCode);
        assertEquals(0, manager.size());
    }

    @Test
    public void launcherAppsButThisOneSortedByLabel() {
        for (String[] entry : new String[][]{{"org.telegram", "Telegram"}, {"com.whatsapp", "WhatsApp"}, {"com.maps", "Maps"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = entry[0];
            info.activityInfo.name = entry[0] + ".Main";
            info.nonLocalizedLabel = entry[1];
            // Each entry resolves the MAIN/LAUNCHER intent, with nonLocalizedLabel as its label.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        // The list is sorted by label (Maps, Telegram, WhatsApp), not by registration order or
        // package name.
        assertEquals(List.of(Map.of("package", "com.maps", "name", "Maps"), Map.of("package", "org.telegram", "name", "Telegram"),
                Map.of("package", "com.whatsapp", "name", "WhatsApp")), dart.call("listInstalledApps", null).result);
    }

    /** The relay settings, packages as a set. */
    private Map settings() {
        // Copies the reply so that packages can be swapped for a set, which makes the comparison
        // ignore list order and repeats.
        Map s = new HashMap((Map) dart.call("getNotificationSettings", null).result);
        s.put("packages", new HashSet((List) s.get("packages")));
        return s;
    }

    @Test
    public void relaySettingsAreStoredAndAccessIsTheSystemsListenerSetting() {
        assertEquals(Map.of("master", false, "packages", Set.of(), "accessGranted", false), settings());
        dart.call("setNotificationPackages", Map.of("packages", List.of("com.whatsapp", "org.telegram", "com.whatsapp")));
        dart.call("setNotificationMaster", Map.of("enabled", true));
        // Access is read from the colon-separated enabled_notification_listeners setting. It
        // counts as granted when one entry is a component in this app's package.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/.Listener:" + app.getPackageName() + "/.RelayListener");
        assertEquals(Map.of("master", true, "packages", Set.of("com.whatsapp", "org.telegram"), "accessGranted", true), settings());

        // Empty argument maps reset both settings: a missing packages list clears the packages,
        // and a missing enabled flag turns the master off.
        dart.call("setNotificationPackages", new HashMap<>());
        dart.call("setNotificationMaster", new HashMap<>());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.other/.Listener");
        assertEquals(Map.of("master", false, "packages", Set.of(), "accessGranted", false), settings());
    }

    @Test
    public void theSdkLogSwitchSilencesInfoButNotWarnings() {
        // While the switch is off, info lines are dropped but warnings still reach the WatchSdk
        // tag. Calling setSdkLog without "on" turns it back on.
        dart.call("setSdkLog", Map.of("on", false));
        Log2.info("hidden");
        Log2.warn("shown");
        dart.call("setSdkLog", new HashMap<>());
        Log2.info("on again");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WatchSdk")) logged.add(item.msg);
        assertEquals(List.of("shown", "on again"), logged);
    }
}
