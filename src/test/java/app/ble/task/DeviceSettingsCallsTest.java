/*
 * Tests the device settings. Each query must write its frame and turn the watch's reply into one
 * event, and each setting must write its frame and complete without a reply. In the vibration
 * test, the 6 s wait lets the 5 s watchdog report the one query left unanswered. The cases table
 * keeps method, frame, reply and expected event together, so one loop checks all the queries.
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

/** Device settings: the calls' frames, the watch's replies and the events Dart gets. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsCallsTest extends WatchTestBase {

    @Test
    public void brightnessGoesToTheWatchAndBack() {
        connect();
        assertEquals(List.of("FE EA 10 05 8F"), send("queryBrightness"));
        // The two reply bytes are the current level and the maximum.
        watch.reply(0x8F, 3, 5);
        assertEquals("current=3 max=5", dart.last("queryBrightness"));
        assertEquals(List.of("FE EA 10 06 7F 04"), send("sendBrightness", "brightness", 4));
        assertNoTimeouts();
    }

    @Test
    public void eachQueryGetsItsReply() {
        connect();
        // Each row holds the method, its expected frame, the reply as command then payload, and
        // the expected event detail. In the language row, 0x0B has bits 0, 1 and 3 set, which
        // gives the supported list [0, 1, 3].
        Object[][] cases = {
                {"queryDisplayTime", "FE EA 10 05 8D", new int[]{0x8D, 10, 1}, "10"},
                {"queryQuickView", "FE EA 10 05 28", new int[]{0x28, 1}, "true"},
                {"queryVibrationStrength", "FE EA 10 06 B8 01", new int[]{0xB8, 1, 3}, "STRONG"},
                {"queryMetricSystem", "FE EA 10 05 2A", new int[]{0x2A, 1}, "1"},
                {"queryDeviceLanguage", "FE EA 10 05 2B", new int[]{0x2B, 2, 0, 0, 0, 0x0B}, "type=2 supported=[0, 1, 3]"},
                {"queryTimeSystem", "FE EA 10 05 27", new int[]{0x27, 0}, "0"},
                {"queryTapToWakeState", "FE EA 10 05 AC", new int[]{0xAC, 1}, "true"},
                {"queryBatterySaving", "FE EA 10 05 A4", new int[]{0xA4, 0}, "false"},
        };
        for (Object[] c : cases) {
            assertEquals(List.of((String) c[1]), send((String) c[0]));
            int[] reply = (int[]) c[2];
            // The command is split off because watch.reply takes it apart from the payload.
            int[] payload = new int[reply.length - 1];
            System.arraycopy(reply, 1, payload, 0, payload.length);
            watch.reply(reply[0], payload);
            assertEquals(c[3], dart.last((String) c[0]));
        }
        // The display-time reply's second byte, 1, is reported separately as always-on.
        assertEquals("true", dart.last("_displayTimeAlwaysOn"));
        assertNoTimeouts();
    }

    @Test
    public void eachSettingCompletesWithoutAReply() {
        connect();
        // Each setting writes its frame and finishes without waiting for a reply, so none of them
        // may time out.
        assertEquals(List.of("FE EA 10 06 7D 08"), send("sendDisplayTime", "seconds", 8));
        assertEquals(List.of("FE EA 10 06 18 00"), send("sendQuickView", "enable", false));
        assertEquals(List.of("FE EA 10 06 1A 01"), send("sendMetricSystem", "type", 1));
        assertEquals(List.of("FE EA 10 06 1B 05"), send("sendDeviceLanguage", "type", 5));
        assertEquals(List.of("FE EA 10 06 17 00"), send("sendTimeSystem", "type", 0));
        assertEquals(List.of("FE EA 10 06 9C 00"), send("sendTapToWakeState", "enable", false));
        assertEquals(List.of("FE EA 10 06 94 01"), send("sendBatterySaving", "enable", true));
        assertEquals(List.of("FE EA 10 06 51 00"), send("shutDown"));
        assertNoTimeouts();
    }

    @Test
    public void vibrationStrengthNamesBothWays() {
        connect();
        // A setting sends marker 00 before the level; a query sends marker 01.
        assertEquals(List.of("FE EA 10 07 B8 00 01"), send("sendVibrationStrength", "strength", "LIGHT"));
        assertEquals(List.of("FE EA 10 06 B8 01"), send("queryVibrationStrength"));
        watch.reply(0xB8, 1, 1);
        assertEquals("LIGHT", dart.last("queryVibrationStrength"));
        // Only a reply marked 1 answers the query; the echo of a setting (0) is not one.
        send("queryVibrationStrength");
        // A reply marked 0 leaves the query unanswered, so the earlier LIGHT remains.
        watch.reply(0xB8, 0, 2);
        assertEquals("LIGHT", dart.last("queryVibrationStrength"));

        // An unknown strength name fails with EXCEPTION before any frame is written.
        DartMessenger.Reply bad = dart.call("sendVibrationStrength", args("strength", "LOUD"));
        assertEquals("EXCEPTION", bad.errorCode);
        assertEquals(List.of(), frames());
        // After the wait, the setting still has no event, but the query that got only the 0-marked
        // reply reports its watchdog timeout.
        DartSide.wait(6000);
        assertNull(dart.last("sendVibrationStrength"));
        assertEquals("NO_RESPONSE watchdog 5", dart.last("queryVibrationStrength"));
    }
}
