/*
 * Covers BleGattCallback's connection set-up and the traffic it carries. A connect call over the
 * Dart channel leads to CCCD writes on six characteristics, at most one per main-looper task, then
 * a protocol-version read. The link reports CONNECTED and sends its first two command frames only
 * once the MTU is negotiated. Later tests connect through the base helper and check that
 * notifications, reads and GATT callbacks give one Dart event each, and that a read queued without
 * a GATT handle does not stall the queue.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Looper;

import app.device.protocol.GattReadHandler;

import gatt.GattHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** The GATT link (BleGattCallback): set-up, the watch's pushes, and the calls answered by GATT callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest extends WatchTestBase {

    /**
     * Values of the Dart event strings of the form "label value" for this label, with the label
     * and its space stripped, oldest first.
     */
    private List<String> events(String label) {
        return dart.events().stream().filter(e -> e.startsWith(label + " ")).map(e -> e.substring(label.length() + 1)).toList();
    }

    @Test
    public void connectSetsUpTheLinkStepByStepAndConnectsOnTheMtuChange() {
        // Connect is invoked directly on the channel rather than through the base helper, so each
        // set-up step can be observed.
        dart.messenger.invokeMethod(DartSide.METHOD, "connect", args("mac", WatchSim.MAC, "name", "Jam"));
        watch.attach("WATCH-V1");
        BluetoothGattCharacteristic[] notifying = {watch.fee3, watch.heartRate, watch.fee7, watch.fee8, watch.fee1, watch.fee9};
        String[] names = {"fee3", "2a37", "fee7", "fee8", "fee1", "fee9"};
        List<String> order = new ArrayList<>();
        // Runs the main looper one task at a time, at most 40, until all six descriptors hold
        // ENABLE_NOTIFICATION_VALUE, recording the order in which they were enabled.
        for (int task = 0; task < 40 && order.size() < names.length; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            int before = order.size();
            for (int i = 0; i < names.length; i++) {
                byte[] cccd = notifying[i].getDescriptor(WatchSim.uuid16("2902")).getValue();
                if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd) && !order.contains(names[i])) {
                    order.add(names[i]);
                }
            }
            // More than one newly enabled descriptor in a single task would mean a write was
            // issued before the previous one completed.
            assertTrue("one descriptor write at a time: " + order, order.size() - before <= 1);
        }
        // Expected order: fee3, heart rate 2a37, fee7, fee8, fee1, fee9.
        assertEquals(Arrays.asList(names), order);
        DartSide.wait(1000);
        assertEquals("the protocol version was read", "V1", dart.call("getProtocolVersion", null).result);
        // No command frame is written before the MTU exchange.
        assertEquals(List.of(), sent());
        watch.negotiateMtu(247);
        // The MTU change is what moves the state to CONNECTED, after CONNECTING.
        assertEquals(List.of("CONNECTING", "CONNECTED"), events("connection_state"));
        assertEquals(List.of("FE EA 10 06 B7 0E", "FE EA 10 07 BB 16 00"), sent());
        DartSide.wait(3000);
        // Three seconds later the connect timeout has not fired.
        assertEquals(null, dart.last("_connectTimeout"));
    }

    @Test
    public void theWatchsPushesReachDart() {
        connect();
        watch.battery.setValue(new byte[]{80});
        // A read answers with the characteristic's value; a later notify of 0xE4 gives 228, so the
        // byte is read unsigned.
        dart.call("queryDeviceBattery", null);
        assertEquals("80", dart.last("queryDeviceBattery"));
        watch.notify(watch.battery, new byte[]{(byte) 0xE4});
        assertEquals("228", dart.last("queryDeviceBattery"));
        // With heart-rate flag bit 0 clear the value is one byte, 72; with it set the value is two
        // bytes little-endian, 0x012C = 300.
        watch.notify(watch.heartRate, new byte[]{0, 72});
        assertEquals("72", dart.last("heartRate"));
        watch.notify(watch.heartRate, new byte[]{1, 0x2C, 0x01});
        assertEquals("300", dart.last("heartRate"));
        // Four 3-byte little-endian values: 0x1234 = 4660 steps, 0x03E8 = 1000 distance, 100 (not
        // reported), and 60 time.
        byte[] steps = {0x34, 0x12, 0, (byte) 0xE8, 3, 0, 100, 0, 0, 60, 0, 0};
        watch.notify(watch.fee1, steps);
        assertEquals("steps=4660 dist=1000 time=60", dart.last("syncStep"));
        watch.fee1.setValue(new byte[]{10, 0, 0, 20, 0, 0, 30, 0, 0, 40, 0, 0});
        dart.call("syncStep", null);
        assertEquals("steps=10 dist=20 time=40", dart.last("syncStep"));
        // After 5 s each read has produced exactly one event, so no late NO_RESPONSE event was
        // added.
        DartSide.wait(5000);
        assertEquals("no NO_RESPONSE follows the read replies", List.of("80", "228"), events("queryDeviceBattery"));
        assertEquals(List.of("steps=4660 dist=1000 time=60", "steps=10 dist=20 time=40"), events("syncStep"));
    }

    @Test
    public void aCommandPacketInTwoChunksGivesOneEvent() {
        connect();
        dart.call("queryGoalStep", null);
        // The header announces 7 bytes but only 6 arrive, so nothing is reported until the last
        // byte comes in the next notification.
        watch.notify(watch.fee3, new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 0x07, 0x26, 0x10});
        assertEquals(null, dart.last("queryGoalStep"));
        watch.notify(watch.fee3, new byte[]{0x27});
        // The goal bytes 10 27 are read little-endian: 0x2710 = 10000.
        assertEquals(List.of("10000"), events("queryGoalStep"));
    }

    @Test
    public void aReadWithoutAGattConnectionLetsTheNextOperationGo() {
        connect();
        BluetoothGatt gatt = GattHolder.session.gatt;
        // Queueing a read while the GATT handle is null must release the operation queue;
        // otherwise findDevice's 0x61 frame would never go out.
        GattHolder.session.gatt = null;
        GattReadHandler.queueRead((byte) 19);
        GattHolder.session.gatt = gatt;
        dart.call("findDevice", null);
        assertEquals(List.of("FE EA 10 05 61"), sent());
    }

    @Test
    public void readDeviceRssiAndRemoveBondAreAnsweredByTheGattCallbacks() {
        connect();
        // The shadow's RSSI value comes back to Dart as the readDeviceRssi result.
        shadowOf(watch.gatt).setRssi(-58);
        dart.call("readDeviceRssi", null);
        assertEquals("-58", dart.last("readDeviceRssi"));
        dart.call("removeBond", null);
        // removeBond sends command 0xF8 and reports success.
        assertEquals(List.of("FE EA 10 05 F8"), sent());
        assertEquals("success", dart.last("removeBond"));
        // After 5 s each of the two calls has still produced only one event.
        DartSide.wait(5000);
        assertEquals(List.of("-58"), events("readDeviceRssi"));
        assertEquals(List.of("success"), events("removeBond"));
    }
}
