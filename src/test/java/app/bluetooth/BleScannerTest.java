/*
 * Exercises the Android scan path through Robolectric's Bluetooth adapter shadow: startScan
 * registers an LE scan callback, the test invokes it with devices, and each new device appears
 * once as a scan_device event. The startScan reply is held until the scan ends, either ten seconds
 * later on the Dart side's clock or at cancelScan. It then carries the devices found, and no scan
 * callback stays registered.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** startScan / cancelScan: the system's scan callbacks are played through the adapter shadow. */
@RunWith(RobolectricTestRunner.class)
public class BleScannerTest extends WatchTestBase {
    /** A nameless watch's advertising record: flags, the watch's service data (EA FE ...), its full name, padding. */
    private static final byte[] RECORD = {2, 1, 6, 11, 0x16, (byte) 0xEA, (byte) 0xFE, '0', '0', 'A', 1, 5, 0x34, 0x12, 0,
            6, 9, 'J', 'a', 'm', ' ', '2', 0, 0, 0};

    /**
     * Shadow of the app's adapter, used to reach the registered LE scan callbacks.
     */
    private ShadowBluetoothAdapter adapter() {
        return shadowOf(app.getSystemService(BluetoothManager.class).getAdapter());
    }

    /**
     * Idles the Dart side first so queued events are delivered, then collects the device map of
     * every scan_device event so far, in order.
     */
    private List<Object> scanned() {
        List<Object> devices = new ArrayList<>();
        DartSide.idle();
        for (Object event : dart.events.events) {
            if ("scan_device".equals(((Map) event).get("label"))) devices.add(((Map) event).get("device"));
        }
        return devices;
    }

    /**
     * Device map as Dart receives it; the list comparisons need these keys and values to match
     * exactly.
     */
    private static Map<String, Object> device(String name, String mac, int rssi) {
        return args("name", name, "mac", mac, "rssi", rssi);
    }

    @Test
    public void withoutTheScanPermissionsTheCallFails() {
        // Denying BLUETOOTH_SCAN must fail the call at once with NO_PERMISSION and leave no scan
        // callback behind.
        shadowOf(app).denyPermissions("android.permission.BLUETOOTH_SCAN");
        DartMessenger.Reply reply = dart.call("startScan", null);
        assertEquals("NO_PERMISSION", reply.errorCode);
        assertTrue(adapter().getLeScanCallbacks().isEmpty());
    }

    @Test
    public void eachWatchIsReportedOnceAndTheScanEndsAfterTenSeconds() {
        DartMessenger.Reply reply = dart.call("startScan", null);
        // No reply yet: the result is delivered only when the scan ends.
        assertFalse(reply.replied);
        assertEquals("true", dart.last("_scanStarted"));
        BluetoothAdapter.LeScanCallback system = adapter().getSingleLeScanCallback();
        BluetoothDevice nameless = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        // The same watch is seen twice; only the first sighting, with rssi -60, is reported, and
        // the -50 one is dropped.
        system.onLeScan(watch.device, -60, null);
        system.onLeScan(watch.device, -50, null);
        // A device without a name of its own takes the full name from its advertising record, "Jam
        // 2".
        system.onLeScan(nameless, -70, RECORD);
        List<Object> expected = List.of(device("Jam Pendamping", WatchSim.MAC, -60), device("Jam 2", "AA:BB:CC:DD:EE:02", -70));
        assertEquals(expected, scanned());
        // 9900 ms is just short of the ten-second scan window; the next 100 ms ends it.
        DartSide.wait(9900);
        assertFalse(reply.replied);
        DartSide.wait(100);
        assertEquals(expected, reply.result);
        assertTrue(adapter().getLeScanCallbacks().isEmpty());
    }

    @Test
    public void cancelScanStopsTheScanAndAnswersWithWhatWasFound() {
        DartMessenger.Reply reply = dart.call("startScan", null);
        adapter().getSingleLeScanCallback().onLeScan(watch.device, -60, null);
        // cancelScan replies itself and also completes the pending startScan reply with the single
        // device found.
        DartMessenger.Reply cancel = dart.call("cancelScan", null);
        assertTrue(cancel.replied);
        assertEquals(List.of(device("Jam Pendamping", WatchSim.MAC, -60)), reply.result);
        assertTrue(adapter().getLeScanCallbacks().isEmpty());
        // Running past the ten seconds after a cancel must add no further scan_device event.
        DartSide.wait(10000);
        assertEquals(1, scanned().size());
    }
}
