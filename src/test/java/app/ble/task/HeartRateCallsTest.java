/*
 * Tests the heart-rate calls in the connected GMT+8 setup of HealthCallsBase: timing settings, a
 * day's timing series, a measured series, the 24-hour minute series, and the history, movement and
 * single-measure replies. For a series built from several parts, each reply asks for the next
 * part. The last heartRateSeries event is the latest assembled series, and a series from a second
 * source replaces it. The type and day arguments choose which frames go out, and some values send
 * nothing.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartRateCallsTest extends HealthCallsBase {

    @Test
    public void timingHeartRateQueryAndSettingGoToTheWatchAndBack() {
        assertEquals(List.of("FE EA 10 05 2F"), send("queryTimingMeasureHeartRate"));
        reply(0x2F, 120);
        assertEquals("120", dart.last("queryTimingMeasureHeartRate"));
        assertEquals(List.of("FE EA 10 06 1F 0A"), send("enableTimingMeasureHeartRate", "interval", 10));
        assertEquals(List.of("FE EA 10 06 1F 00"), send("disableTimingMeasureHeartRate"));
        // Read after the watchdog, the answered query still shows 120, and neither setting
        // produces an event.
        assertEquals("120", afterWatchdog("queryTimingMeasureHeartRate"));
        assertNull(dart.last("enableTimingMeasureHeartRate"));
        assertNull(dart.last("disableTimingMeasureHeartRate"));
    }

    @Test
    public void yesterdaysTimingSeriesIsAssembledFromItsParts() {
        // day index 1 is YESTERDAY: parts 4..7 of cmd 53 and parts 0..3 of the -74 sub-2 record.
        assertEquals(List.of("FE EA 10 06 35 04", "FE EA 10 08 B6 02 01 00"),
                send("queryHistoryTimingHeartRate", "day", 1));
        // The reply to part 4 asks for part 5 at once.
        reply(0x35, 4, 60, 30);
        assertEquals(List.of("FE EA 10 06 35 05"), sent());
        // 30 and 201 come out as 0, while 200 and the other values are kept, as the series below
        // shows.
        reply(0x35, 5, 201, 200);
        reply(0x35, 6, 70);
        assertEquals(List.of("FE EA 10 06 35 06", "FE EA 10 06 35 07"), sent());
        reply(0x35, 7, 80);
        String start = "sumber=24jam start=" + midnight(-1) + " interval=5 allDay=true values=";
        // After part 7 the series is reported without waiting: six values from yesterday's
        // midnight at a 5-minute interval.
        assertEquals(start + "[60,0,0,200,70,80]", dart.last("heartRateSeries"));
        for (int part = 0; part < 3; part++) {
            // Each reply carries sub 2, day 1 and the part index, and each one asks for the next
            // part.
            reply(0xB6, 2, 1, part, 90 + part);
            assertEquals(List.of("FE EA 10 08 B6 02 01 0" + (part + 1)), sent());
        }
        // Part 3 is the last, so nothing more is sent, and this series replaces the cmd 53 one
        // with the same start and interval.
        reply(0xB6, 2, 1, 3, 99, 100);
        assertEquals(List.of(), sent());
        assertEquals(start + "[90,91,92,99,100]", afterWatchdog("heartRateSeries"));
    }

    @Test
    public void aMeasuredSeriesIsAssembledFromItsStartMiddleAndEndParts() {
        assertEquals(List.of("FE EA 10 06 34 01"), send("queryLastDynamicRate", "type", "SECOND_HEART_RATE"));
        // Part 16 starts the series with a seconds stamp and the first values, 17 is a middle part
        // and 18 ends it; 1_700_000_000 s comes back as 1700000000000 ms with no zone shift.
        reply(0x34, cat(new int[]{16}, le32(1_700_000_000L), new int[]{20, 75, 76}));
        reply(0x34, 17, 77);
        // Each start or middle part asks again with the same 34 01 frame, and the end part asks
        // for nothing.
        assertEquals(List.of("FE EA 10 06 34 01", "FE EA 10 06 34 01"), sent());
        reply(0x34, 18);
        assertEquals(List.of(), sent());
        assertEquals("sumber=measureComplete/SECOND_HEART_RATE start=1700000000000 interval=1 allDay=false"
                + " values=[75,76,77]", afterWatchdog("heartRateSeries"));
    }

    @Test
    public void theMinuteSeriesOfTwoDaysIsAssembledFromTwentyParts() {
        assertEquals(List.of("FE EA 10 06 36 00"), send("queryTodayHeartRate", "type", 2));
        // A part is its index followed by 72 readings, so twenty parts give 1440 minutes.
        int[] part = new int[73];
        Arrays.fill(part, 60);
        for (int p = 0; p < 19; p++) {
            part[0] = p;
            reply(0x36, part);
            assertEquals(List.of(String.format("FE EA 10 06 36 %02X", p + 1)), sent());
        }
        part[0] = 19;
        int minute = minuteOfDay();
        // Today's series fills slots 0 through the current minute, and yesterday's fills the rest;
        // at minute 600 that is 601 and 839 slots. At minute 1439 only today's event is raised.
        reply(0x36, part);
        String today = "heartRateSeries sumber=24jam start=" + midnight(0) + " interval=1 allDay=true values=["
                + slots(1440, 0, minute + 1, "60", "0") + "]";
        String yesterday = "heartRateSeries sumber=24jam start=" + midnight(-1) + " interval=1 allDay=true values=["
                + slots(1440, minute + 1, 1440, "60", "0") + "]";
        assertEquals(minute < 1439 ? List.of(today, yesterday) : List.of(today), events("heartRateSeries"));
    }

    @Test
    public void theTypeAndDayArgumentsPickTheFrames() {
        // Type 1 asks two sources at once: the sub-2 record for day 0 and cmd 53 part 0.
        assertEquals(List.of("FE EA 10 08 B6 02 00 00", "FE EA 10 06 35 00"), send("queryTodayHeartRate", "type", 1));
        assertEquals(List.of("FE EA 10 08 B6 02 00 00"), send("queryHistoryTimingHeartRate", "day", 0));
        assertEquals(List.of("FE EA 10 06 34 00"), send("queryLastDynamicRate", "type", "FOURTH_HEART_RATE"));
        // An interval of 0 and a type of 3 send nothing.
        assertEquals(List.of(), send("enableTimingMeasureHeartRate", "interval", 0));
        assertEquals(List.of(), send("queryTodayHeartRate", "type", 3));
        // A series request here goes unanswered, so the watchdog reports it after 5 s, and the
        // zero-interval setting gets no event.
        assertEquals("NO_RESPONSE watchdog 5", afterWatchdog("heartRateSeries"));
        assertNull(dart.last("enableTimingMeasureHeartRate"));
    }

    @Test
    public void historyMovementAndSingleMeasureRepliesReachTheirCalls() {
        assertEquals(List.of("FE EA 10 06 AB 00"), send("queryHistoryHeartRate"));
        // The reply is sub 0 and a count of 2, then each rate with its seconds stamp; stamps 0 and
        // 60 show as 08:00 and 08:01 in GMT+8.
        reply(0xAB, cat(new int[]{0, 2, 72}, le32(0), new int[]{65}, le32(60)));
        assertEquals("size=2 data=[CRPHistoryHeartRateInfo{date=Thu Jan 01 08:00:00 GMT+08:00 1970, hr=72},"
                + " CRPHistoryHeartRateInfo{date=Thu Jan 01 08:01:00 GMT+08:00 1970, hr=65}]",
                dart.last("queryHistoryHeartRate"));
        assertEquals(List.of("FE EA 10 05 37"), send("queryMovementHeartRate"));
        // 72 zero bytes give size=3.
        reply(0x37, new int[72]);
        assertEquals("size=3", dart.last("queryMovementHeartRate"));
        assertEquals(List.of("FE EA 10 05 6D"), send("startMeasureOnceHeartRate"));
        reply(0x6D, 72);
        assertEquals("72", dart.last("startMeasureOnceHeartRate"));
        // A second single-measure reply of 255 replaces 72 with that value and its label.
        reply(0x6D, 255);
        assertEquals("255=TIDAK_ADA_PEMBACAAN_VALID", afterWatchdog("startMeasureOnceHeartRate"));
        // The later replies and the watchdog leave the other answers unchanged.
        assertEquals("size=3", dart.last("queryMovementHeartRate"));
        assertEquals("size=2", dart.last("queryHistoryHeartRate").substring(0, 6));
    }
}
