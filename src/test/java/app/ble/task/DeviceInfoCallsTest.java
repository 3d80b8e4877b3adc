/*
 * Tests the device-information calls on a connected simulated watch. It checks which frames each
 * call writes or, for battery and firmware, which GATT value it reads, and which event each watch
 * reply produces. text builds a reply payload from a sub-command followed by the string's
 * character codes. Some tests then wait past the watchdogs to show that answered queries raise no
 * NO_RESPONSE event.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Device information: the calls' frames and reads, the watch's replies and the events. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCallsTest extends WatchTestBase {

    /**
     * For sub 4 and "U1.5" this gives 4 followed by the codes of 'U', '1', '.' and '5'.
     */
    private static int[] text(int sub, String s) {
        int[] out = new int[s.length() + 1];
        out[0] = sub;
        for (int i = 0; i < s.length(); i++) out[i + 1] = s.charAt(i);
        return out;
    }

    @Test
    public void batteryAndVersionAreReadFromTheWatch() {
        connect();
        // Battery is read from the GATT characteristic, so the call writes no frame and the event
        // carries 77.
        watch.battery.setValue(new byte[]{77});
        assertEquals(List.of(), send("queryDeviceBattery"));
        assertEquals("77", dart.last("queryDeviceBattery"));

        assertEquals(List.of("FE EA 10 05 2E"), send("queryDeviceVersion"));
        watch.reply(0x2E, 3);
        assertEquals("3", dart.last("queryDeviceVersion"));
        // Waiting 6 s lets any 5 s watchdog fall due; none may report NO_RESPONSE, since every
        // query here was answered.
        DartSide.wait(6000);
        for (String event : dart.events()) assertEquals(false, event.contains("NO_RESPONSE"));
    }

    @Test
    public void firmwareVersionTakesTheFirstOfItsTwoAnswers() {
        connect();
        watch.softwareRevision.setValue("MOY-V1.2".getBytes());
        // The call both writes the 5A 00 frame and reads the revision string, and the GATT read
        // answers first.
        assertEquals(List.of("FE EA 10 06 5A 00"), send("queryFrimwareVersion"));
        assertEquals("MOY-V1.2", dart.last("queryFrimwareVersion"));
        // A later frame reply does not replace the answer already given.
        watch.reply(0x5A, text(0, "MOY-V9"));
        assertEquals("MOY-V1.2", dart.last("queryFrimwareVersion"));

        // No revision string in the GATT read: the answer to the 90 frame (sub 0) is taken.
        watch.softwareRevision.setValue(new byte[0]);
        assertEquals(List.of("FE EA 10 06 5A 00"), send("queryFrimwareVersion"));
        watch.reply(0x5A, text(0, "MOY-V2.0"));
        assertEquals("MOY-V2.0", dart.last("queryFrimwareVersion"));
    }

    @Test
    public void eachInfoQueryHasItsOwnSubCommandAndReply() {
        connect();
        assertEquals(List.of("FE EA 10 06 5A 04"), send("queryUIVersionCode"));
        watch.reply(0x5A, text(4, "U1.5"));
        assertEquals("U1.5", dart.last("queryUIVersionCode"));

        assertEquals(List.of("FE EA 10 06 BA 03"), send("querySupportDeviceRename"));
        // The reply is sub 3, then 0, then the flag 1, which is the value the event reports.
        watch.reply(0xBA, 3, 0, 1);
        assertEquals("1", dart.last("querySupportDeviceRename"));

        assertEquals(List.of("FE EA 10 06 BA 00"), send("queryDeviceInfo"));
        // The last two bytes form the feature value little-endian: 0x02 + 0x01 × 256 = 258.
        watch.reply(0xBA, 0, 'M', 'O', 'Y', 1, 2, 0x02, 0x01);
        assertEquals("firmwareType=MOY mcuPlatform=1 chipId=2 feature=258", dart.last("queryDeviceInfo"));

        assertEquals(List.of("FE EA 10 07 BB 00 00"), send("querySupportWorldClock"));
        // After the sub and a 0, the 5 is maxCount and the 2 is the count of the ids 1 and 3 that
        // follow.
        watch.reply(0xBB, 0, 0, 5, 2, 1, 3);
        assertEquals("CRPSupportWorldClockInfo{maxCount=5, idList=[1, 3]}", dart.last("querySupportWorldClock"));

        assertEquals(List.of("FE EA 10 05 25"), send("queryDeviceSupportFunction"));
        // A leading FF reads as display=false, and the zero in the list is left out, leaving three
        // entries.
        watch.reply(0x25, 0xFF, 1, 2, 0, 5);
        assertEquals("display=false count=3 list=[1, 2, 5]", dart.last("queryDeviceSupportFunction"));
        DartSide.wait(6000);
        for (String event : dart.events()) assertEquals(false, event.contains("NO_RESPONSE"));
    }

    @Test
    public void availableStorageAsksThreeWaysAndTakesEachAnswer() {
        connect();
        // One call writes three frames, one for each way of asking.
        assertEquals(List.of("FE EA 10 06 5A 08", "FE EA 10 06 B7 06", "FE EA 10 07 B7 0A 03"),
                send("queryAvailableStorage"));
        // Each reply replaces the answer, so the event shows whichever of the three replies
        // arrived last.
        watch.reply(0x5A, 8, 0, 0, 0x10, 0);
        assertEquals("1024 byte", dart.last("queryAvailableStorage"));
        watch.reply(0xB7, 6, 0, 0, 0, 0);
        assertEquals("1 byte", dart.last("queryAvailableStorage"));
        watch.reply(0xB7, 10, 3, 0x64, 0, 0, 0);
        assertEquals("80 byte", dart.last("queryAvailableStorage"));
    }
}
