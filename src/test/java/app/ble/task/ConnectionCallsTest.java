/*
 * Tests the connection calls against the simulated watch: connect, disconnect, connectionStatus
 * and getProtocolVersion. linkEvents keeps only the connection-state and _connect events, so each
 * test can compare their exact order. A test marks the link as connected in the shadow
 * BluetoothManager only at the point where a status call or a repeated connect must find it.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** WatchBridge's connection calls: connect's rules, disconnect, connectionStatus, getProtocolVersion. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCallsTest extends WatchTestBase {

    /**
     * Drops every other event Dart received but keeps the order of the link events.
     */
    private List<String> linkEvents() {
        return dart.events().stream().filter(e -> e.startsWith("connection_state ") || e.startsWith("_connect")).toList();
    }

    /** The system's view of the link, which connectionStatus and a repeated connect ask. */
    private void systemSeesTheLink() {
        shadowOf(app.getSystemService(BluetoothManager.class))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, watch.device);
    }

    @Test
    public void disconnectClosesTheGattOnceAndTheStatusCallsFollowTheLink() {
        // Before any connect, the status reports not connected with no MAC, and there is no
        // protocol version.
        assertEquals(args("connected", false, "mac", null), dart.call("connectionStatus", null).result);
        assertNull(dart.call("getProtocolVersion", null).result);
        connect();
        systemSeesTheLink();
        assertEquals(args("connected", true, "mac", WatchSim.MAC), dart.call("connectionStatus", null).result);
        assertEquals("V1", dart.call("getProtocolVersion", null).result);
        // Disconnecting twice must close the GATT and report DISCONNECTED only once, as the event
        // list below shows.
        dart.call("disconnect", null);
        dart.call("disconnect", null);
        assertTrue(shadowOf(watch.gatt).isClosed());
        assertEquals(List.of("connection_state CONNECTING", "_connectCalled true", "connection_state CONNECTED",
                "connection_state DISCONNECTED"), linkEvents());
        // After disconnect the protocol version is gone again.
        assertNull(dart.call("getProtocolVersion", null).result);
    }

    @Test
    public void aRepeatedConnectKeepsTheLiveLinkOrIsSkippedWithinFifteenSeconds() {
        connect();
        // A second connect straight after the first, here with the MAC in lower case, is skipped
        // with this message.
        dart.call("connect", args("mac", WatchSim.MAC.toLowerCase(), "name", "Jam"));
        assertEquals("percobaan sebelumnya masih berjalan", dart.last("_connectSkipped"));
        systemSeesTheLink();
        // Once the system reports the link, a repeated connect reports CONNECTED again instead of
        // being skipped, and still only one GATT is opened.
        dart.call("connect", args("mac", WatchSim.MAC, "name", "Jam"));
        assertEquals(List.of("connection_state CONNECTING", "_connectCalled true", "connection_state CONNECTED",
                "_connectSkipped percobaan sebelumnya masih berjalan", "connection_state CONNECTED"), linkEvents());
        assertEquals(1, shadowOf(watch.device).getBluetoothGatts().size());
    }

    @Test
    public void aDeviceWithoutTheWatchServiceIsReportedAfterThreeSeconds() {
        // The watch is never attached here, so the connect cannot finish.
        dart.call("connect", args("mac", WatchSim.MAC, "name", "Jam"));
        // At 2999 ms no timeout has fired yet; one more millisecond reaches 3000 and fires it,
        // while the state stays CONNECTING.
        DartSide.wait(2999);
        assertNull(dart.last("_connectTimeout"));
        DartSide.wait(1);
        assertEquals("belum terhubung setelah 3000 ms", dart.last("_connectTimeout"));
        assertEquals("CONNECTING", dart.last("connection_state"));
    }

    @Test
    public void aConnectWithoutAMacReportsAConnectError() {
        DartSide.idle();
        // The call itself returns without an error code; the missing MAC is reported as an event,
        // and no GATT is opened.
        assertNull(dart.call("connect", args("name", "Jam")).errorCode);
        assertEquals("mac null", dart.last("_connectError"));
        assertTrue(shadowOf(watch.device).getBluetoothGatts().isEmpty());
    }
}
