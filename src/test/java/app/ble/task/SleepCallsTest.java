/*
 * Checks the sleep calls against a simulated watch. syncSleep and syncRemSleep send the same
 * frames and decode the same reply, but each reports under its own name, and the REM variant
 * carves REM minutes out of light sleep. History and nap queries choose their frames by a day
 * code, and which reply arrives decides the TODAY or YESTERDAY label. Detail times are minutes of
 * the day, so 22:00 is 1320.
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

/** Sleep: the calls' frames, the watch's replies and the events Dart gets. */
@RunWith(RobolectricTestRunner.class)
public class SleepCallsTest extends WatchTestBase {

    // Deep from 22:00, light from 23:30, awake from 00:30, end 01:00 (state, hour, minute).
    private static final int[] NIGHT = {2, 22, 0, 1, 23, 30, 0, 0, 30, 0, 1, 0};

    /** The sleep text after its date (which depends on the clock). */
    private String stat(String label) {
        String detail = dart.last(label);
        // Keeps the text from " total=" on, so the clock-dependent date is left out; if there is
        // no event, the result is null.
        return detail == null ? null : detail.substring(detail.indexOf(" total="));
    }

    @Test
    public void syncSleepGoesToTheWatchAndBack() {
        connect();
        assertEquals(List.of("FE EA 10 05 32", "FE EA 10 07 B6 01 00"), send("syncSleep"));
        // Deep sleep from 22:00 to 23:30 gives restful 90 and light sleep to 00:30 gives 60; total
        // is 90+60 = 150, so the 30 awake minutes count only as sober. A segment past midnight
        // ends at 30, not 1470.
        watch.reply(0x32, NIGHT);
        assertEquals(" total=150 restful=90 light=60 sober=30 rem=0 details=[DetailBean{startTime=1320, endTime=1410,"
                + " totalTime=90, type=2}, DetailBean{startTime=1410, endTime=30, totalTime=60, type=1},"
                + " DetailBean{startTime=30, endTime=60, totalTime=30, type=0}]", stat("syncSleep"));
        // Six seconds later the call's watchdog still has not replaced the result with
        // NO_RESPONSE.
        DartSide.wait(6000);
        assertEquals(false, dart.last("syncSleep").contains("NO_RESPONSE"));
    }

    @Test
    public void remSleepIsReportedUnderItsOwnNameWithRemMinutes() {
        connect();
        assertEquals(List.of("FE EA 10 05 32", "FE EA 10 07 B6 01 00"), send("syncRemSleep"));
        watch.reply(0x32, NIGHT);
        // Here REM takes the first 18 minutes of the light segment, from 1410 to 1428, and light
        // keeps the remaining 42; total stays 150.
        assertEquals(" total=150 restful=90 light=42 sober=30 rem=18 details=[DetailBean{startTime=1320, endTime=1410,"
                + " totalTime=90, type=2}, DetailBean{startTime=1410, endTime=1428, totalTime=18, type=3},"
                + " DetailBean{startTime=1428, endTime=30, totalTime=42, type=1},"
                + " DetailBean{startTime=30, endTime=60, totalTime=30, type=0}]", stat("syncRemSleep"));
        // The REM call's result is not also reported under syncSleep.
        assertNull(dart.last("syncSleep"));
        DartSide.wait(6000);
        assertEquals(false, dart.last("syncRemSleep").contains("NO_RESPONSE"));
    }

    @Test
    public void historySleepDaysAndReplies() {
        connect();
        assertEquals(List.of("FE EA 10 06 33 03", "FE EA 10 07 B6 01 00"), send("queryHistorySleep", "day", 0));
        // Two-byte entries: state in bits 0-3, hour in bits 4-9, minute in bits 10-15.
        watch.reply(0xB6, 1, 0, 0x62, 0x01, 0x71, 0x79, 0x00, 0x78);
        // 0x62,0x01 is 0x0162: state 2, hour 22, minute 0; 0x71,0x79 is state 1 at 23:30;
        // 0x00,0x78 is state 0 at 00:30. The last entry only closes light sleep, so sober is 0
        // here.
        assertEquals(" total=150 restful=90 light=60 sober=0 rem=0 details=[DetailBean{startTime=1320, endTime=1410,"
                + " totalTime=90, type=2}, DetailBean{startTime=1410, endTime=30, totalTime=60, type=1}]",
                stat("queryHistorySleep"));
        assertEquals(true, dart.last("queryHistorySleep").startsWith("[TODAY] date="));
        // The 0x33 reply uses one byte per field: deep from 22:00 and awake at 23:00, so 60
        // restful minutes, reported as YESTERDAY.
        watch.reply(0x33, 3, 2, 22, 0, 0, 23, 0);
        assertEquals(true, dart.last("queryHistorySleep").startsWith("[YESTERDAY] date="));
        assertEquals(" total=60 restful=60 light=0 sober=0 rem=0 details=[DetailBean{startTime=1320, endTime=1380,"
                + " totalTime=60, type=2}]", stat("queryHistorySleep"));

        assertEquals(List.of("FE EA 10 06 33 04", "FE EA 10 07 B6 01 02"), send("queryHistorySleep", "day", 2));
        // Day 3 sends only the B6 frame and no 0x33 request.
        assertEquals(List.of("FE EA 10 07 B6 01 03"), send("queryHistorySleep", "day", 3));
    }

    @Test
    public void napSleepDaysAndReplies() {
        connect();
        assertEquals(List.of("FE EA 10 07 BC 01 00"), send("queryHistoryNapSleep", "day", 0));
        // 13:00 to 14:30 gives start 780, end 870 and total 90.
        watch.reply(0xBC, 1, 0, 1, 13, 0, 0, 14, 30);
        assertEquals("[TODAY] size=1 data=[CRPNapSleepInfo{startTime=780, endTime=870, totalTime=90}]",
                dart.last("queryHistoryNapSleep"));
        assertEquals(List.of("FE EA 10 08 BC 01 01 01"), send("queryHistoryNapSleep", "day", 1));
        // For naps, an end past midnight is counted on from 1440: 00:10 becomes 1450, so the total
        // 40 is a plain subtraction.
        watch.reply(0xBC, 1, 1, 1, 1, 23, 30, 0, 0, 10);
        assertEquals("[YESTERDAY] size=1 data=[CRPNapSleepInfo{startTime=1410, endTime=1450, totalTime=40}]",
                dart.last("queryHistoryNapSleep"));
        // Day codes above 2 send nothing, and the call's watchdog then reports no response.
        assertEquals(List.of(), send("queryHistoryNapSleep", "day", 3));
        DartSide.wait(5000);
        assertEquals("NO_RESPONSE watchdog 5", dart.last("queryHistoryNapSleep"));
    }
}
