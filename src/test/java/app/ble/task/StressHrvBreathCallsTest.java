/*
 * Checks the stress, HRV and breath-rate calls against a simulated watch, using the send, reply
 * and afterWatchdog helpers from HealthCallsBase. Each test asserts the frames a call writes,
 * feeds replies, then reads the decoded results. Setting calls get no answer and must leave no
 * event under their name, while queries report values, history records and day series. History
 * times are little-endian seconds reported in milliseconds, so 60 becomes 60000.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StressHrvBreathCallsTest extends HealthCallsBase {

    private void assertNoWatchdog(String... settings) {
        // The setting name is used as the failure message, so a failure shows which call left an
        // event.
        for (String setting : settings) assertNull(setting, dart.last(setting));
    }

    /** A -71 reply: group, action, a third byte, then value + little-endian time records. */
    private static int[] records(int group, int action, int value, long seconds) {
        // The group and action match the query's frame, and the four time bytes follow the value;
        // a record with value 35 and 60 seconds decodes as "60000:35".
        return cat(new int[]{group, action, 1, value}, le32(seconds));
    }

    @Test
    public void stressQueriesAndSettingsGoToTheWatchAndBack() {
        assertEquals(List.of("FE EA 10 07 B9 11 04"), send("querySupportStress"));
        reply(0xB9, 17, 4, 1);
        assertEquals("true", dart.last("querySupportStress"));
        assertEquals(List.of("FE EA 10 08 B9 11 01 01"), send("enableTimingStress"));
        assertEquals(List.of("FE EA 10 08 B9 11 01 00"), send("disableTimingStress"));
        assertEquals(List.of("FE EA 10 08 B9 11 00 01"), send("startMeasureStress"));
        reply(0xB9, 17, 0, 42);
        assertEquals(List.of("FE EA 10 08 B9 11 00 00"), send("stopMeasureStress"));
        assertEquals(List.of("FE EA 10 07 B9 11 02"), send("queryHistoryStress"));
        reply(0xB9, records(17, 2, 35, 60));
        assertEquals(List.of("FE EA 10 08 B9 11 03 01"), send("queryTimingStress", "day", "YESTERDAY"));
        // After the 17, 3, 1 header, indexes 3 to 49 hold 47 values; the last one, 0xC8, is
        // reported as 200, after 46 zeros.
        int[] series = new int[50];
        series[0] = 17;
        series[1] = 3;
        series[2] = 1;
        series[49] = 0xC8;
        reply(0xB9, series);
        assertEquals("42", afterWatchdog("startMeasureStress"));
        assertEquals("size=1 items=[60000:35]", dart.last("queryHistoryStress"));
        assertEquals("hari=YESTERDAY values=[" + "0,".repeat(46) + "200]", dart.last("stressSeries"));
        assertNoWatchdog("enableTimingStress", "disableTimingStress", "stopMeasureStress");
        // A day name outside the accepted ones fails the call with EXCEPTION, and no frame is
        // sent.
        assertEquals("EXCEPTION", error("queryTimingStress", "day", "TOMORROW"));
        assertEquals(List.of(), sent());
    }

    @Test
    public void hrvQueriesAndSettingsGoToTheWatchAndBack() {
        // The interval 30 is sent as the byte 1E.
        assertEquals(List.of("FE EA 10 07 95 01 1E"), send("enableHrvMeasure", "interval", 30));
        assertEquals(List.of("FE EA 10 07 95 01 00"), send("disableHrvMeasure"));
        assertEquals(List.of("FE EA 10 05 A5"), send("queryHrvMeasureInterval"));
        reply(0xA5, 1, 30);
        assertEquals(List.of("FE EA 10 07 95 02 01"), send("queryHrvMeasureCount", "day", 1));
        reply(0xA5, 2, 1, 5, 0);
        // Day 1 is sent as 01, and index 258 as the big-endian pair 01 02.
        assertEquals(List.of("FE EA 10 09 95 02 01 01 02"), send("queryHrv", "day", 1, "index", 258));
        // Subcommand 2, day 1, index 1,2 (258), time 60 s, then level 3 and the RR values 100 and
        // 110.
        reply(0xA5, cat(new int[]{2, 1, 2, 1}, le32(60), new int[]{0, 3, 100, 110}));
        assertEquals(List.of("FE EA 10 07 95 03 01"), send("startMeasureHrv"));
        reply(0xA5, 3, 0, 0, 0, 0, 2, 90);
        assertEquals(List.of("FE EA 10 07 95 03 00"), send("stopMeasureHrv"));
        assertEquals(List.of("FE EA 10 08 B9 16 00 01"), send("startMeasureNewHrv"));
        reply(0xB9, 22, 0, 55);
        assertEquals(List.of("FE EA 10 08 B9 16 00 00"), send("stopMeasureNewHrv"));
        assertEquals(List.of("FE EA 10 07 B9 16 02"), send("queryHistoryNewHrv"));
        reply(0xB9, records(22, 2, 61, 0));
        assertEquals(List.of("FE EA 10 07 B9 16 04"), send("querySupportNewHrv"));
        // A final byte 0 reports support as false.
        reply(0xB9, 22, 4, 0);
        assertEquals("interval=30", afterWatchdog("queryHrvMeasureInterval"));
        assertEquals("day=1 count=5", dart.last("queryHrvMeasureCount"));
        assertEquals("day=1 index=258 waktu=60000 level=3 rri=[100,110]", dart.last("queryHrv"));
        assertEquals("waktu=3000 level=2 rri=[90]", dart.last("startMeasureHrv"));
        assertEquals("55", dart.last("startMeasureNewHrv"));
        assertEquals("size=1 items=[0:61]", dart.last("queryHistoryNewHrv"));
        assertEquals("false", dart.last("querySupportNewHrv"));
        assertNoWatchdog("enableHrvMeasure", "disableHrvMeasure", "stopMeasureHrv", "stopMeasureNewHrv");
    }

    @Test
    public void breathRateQueriesAndSettingsGoToTheWatchAndBack() {
        assertEquals(List.of("FE EA 10 08 B9 1A 01 01"), send("enableTimingBreathRate"));
        assertEquals(List.of("FE EA 10 08 B9 1A 01 00"), send("disableTimingBreathRate"));
        assertEquals(List.of("FE EA 10 07 B9 1A 01"), send("queryTimingBreathRateState"));
        reply(0xB9, 26, 1, 0);
        assertEquals(List.of("FE EA 10 07 B9 1A 02"), send("queryHistoryBreathRate"));
        reply(0xB9, records(26, 2, 16, 60));
        // The day argument is an index: 1 is YESTERDAY.
        assertEquals(List.of("FE EA 10 08 B9 1A 03 01"), send("queryTimingBreathRate", "day", 1));
        // After the 26, 3, 1 header, the 45 values begin with 14 and are followed by 44 zeros.
        int[] series = new int[48];
        series[0] = 26;
        series[1] = 3;
        series[2] = 1;
        series[3] = 14;
        reply(0xB9, series);
        assertEquals("true", afterWatchdog("queryTimingBreathRateState"));
        assertEquals("size=1 items=[60000:16]", dart.last("queryHistoryBreathRate"));
        assertEquals("hari=YESTERDAY start=0 interval=0 values=[14" + ",0".repeat(44) + "]", dart.last("breathRateSeries"));
        assertNoWatchdog("enableTimingBreathRate", "disableTimingBreathRate");
        // An index of 9 is not refused; it is sent as 06.
        assertEquals(List.of("FE EA 10 08 B9 1A 03 06"), send("queryTimingBreathRate", "day", 9));
    }
}
