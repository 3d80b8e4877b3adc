/*
 * Checks that the blood pressure and blood oxygen calls write the expected frames to the simulated
 * watch and turn its replies into the events Dart reads. Each test runs in the connected GMT+8
 * setup of HealthCallsBase. There, send returns the frames a call wrote, reply feeds one watch
 * frame back, and afterWatchdog lets the 5 s watchdogs fall due before it reads an event. The
 * multi-part series tests check that every reply asks for the next part until the last one. They
 * then compare the assembled series with expected strings built from midnight, minuteOfDay and
 * slots.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BloodCallsTest extends HealthCallsBase {

    @Test
    public void bloodPressureQueriesAndSettingsGoToTheWatchAndBack() {
        // The length byte counts the whole frame: 05 is the four header bytes plus the command,
        // and 07 adds two payload bytes.
        assertEquals(List.of("FE EA 10 05 8E"), send("queryContinueBloodPressureState"));
        reply(0x8E, 1, 1);
        assertEquals("true", dart.last("queryContinueBloodPressureState"));
        assertEquals(List.of("FE EA 10 07 7E 01 01"), send("enableContinueBloodPressure"));
        assertEquals(List.of("FE EA 10 07 7E 01 00"), send("disableContinueBloodPressure"));
        assertEquals(List.of("FE EA 10 05 69"), send("startMeasureBloodPressure"));
        reply(0x69, 120, 80);
        // The stop frame carries three FF bytes, so its length is 08.
        assertEquals(List.of("FE EA 10 08 69 FF FF FF"), send("stopMeasureBloodPressure"));
        assertEquals(List.of("FE EA 10 06 AB 01"), send("queryHistoryBloodPressure"));
        // The history reply is sub 1, a count of 1, the two readings and a little-endian seconds
        // stamp; le32(60) comes back as 60000 ms in the history event.
        reply(0xAB, cat(new int[]{1, 1, 118, 79}, le32(60)));
        // Read after the watchdog, the measurement still shows the 120/80 reply, so an answered
        // call is not overwritten by a timeout.
        assertEquals("120/80", afterWatchdog("startMeasureBloodPressure"));
        assertEquals("size=1 items=[60000:118/79]", dart.last("queryHistoryBloodPressure"));
        // Settings raise no event at all, even once the watchdogs have run.
        for (String setting : List.of("enableContinueBloodPressure", "disableContinueBloodPressure", "stopMeasureBloodPressure")) {
            assertNull(setting, dart.last(setting));
        }
    }

    @Test
    public void bloodOxygenQueriesAndSettingsGoToTheWatchAndBack() {
        assertEquals(List.of("FE EA 10 06 6B 00"), send("startMeasureBloodOxygen"));
        reply(0x6B, 98);
        assertEquals(List.of("FE EA 10 06 6B FF"), send("stopMeasureBloodOxygen"));
        assertEquals(List.of("FE EA 10 06 7E 06"), send("enableTimingMeasureBloodOxygen", "interval", 6));
        // A negative interval is sent as 00, the same frame that disable writes.
        assertEquals(List.of("FE EA 10 06 7E 00"), send("enableTimingMeasureBloodOxygen", "interval", -3));
        assertEquals(List.of("FE EA 10 06 7E 00"), send("disableTimingMeasureBloodOxygen"));
        assertEquals(List.of("FE EA 10 06 AB 02"), send("queryHistoryBloodOxygen"));
        // Two items, each a value followed by its seconds stamp: 97 at 0 and 95 at 60, read back
        // as 0 and 60000 ms.
        reply(0xAB, cat(new int[]{2, 2, 97}, le32(0), new int[]{95}, le32(60)));
        assertEquals("98", afterWatchdog("startMeasureBloodOxygen"));
        assertEquals("size=2 items=[0:97,60000:95]", dart.last("queryHistoryBloodOxygen"));
        for (String setting : List.of("stopMeasureBloodOxygen", "enableTimingMeasureBloodOxygen", "disableTimingMeasureBloodOxygen")) {
            assertNull(setting, dart.last(setting));
        }
    }

    @Test
    public void yesterdaysTimingBloodOxygenIsAssembledFromPartsFourToSeven() {
        // YESTERDAY asks for part 04, and each reply then asks for the next part up to 07.
        assertEquals(List.of("FE EA 10 06 3C 04"), send("queryTimingBloodOxygen", "day", "YESTERDAY"));
        reply(0x3C, 4, 97, 96);
        reply(0x3C, 5, 95);
        // An empty part 6 adds no value but still moves the request on to part 7.
        reply(0x3C, 6);
        assertEquals(List.of("FE EA 10 06 3C 05", "FE EA 10 06 3C 06", "FE EA 10 06 3C 07"), sent());
        reply(0x3C, 7, 99);
        // After part 7 nothing more is requested, and the four values form one series from
        // yesterday's midnight at interval 5.
        assertEquals(List.of(), sent());
        assertEquals("start=" + midnight(-1) + " interval=5 values=[97,96,95,99]", afterWatchdog("bloodOxygenSeries"));
        assertEquals(List.of("FE EA 10 06 3C 00"), send("queryTimingBloodOxygen"));
        // An unknown day answers with EXCEPTION and writes no frame.
        assertEquals("EXCEPTION", error("queryTimingBloodOxygen", "day", "TOMORROW"));
        assertEquals(List.of(), sent());
    }

    @Test
    public void the24HourBloodPressureSeriesIsSplitAtTheMinuteOfTheDay() {
        assertEquals(List.of("FE EA 10 05 3D"), send("queryLast24HourBloodPressure"));
        // A part is its index followed by 72 pressure pairs, so the twenty parts 0 to 19 cover
        // 1440 minutes.
        int[] part = new int[145];
        for (int i = 1; i < part.length; i += 2) {
            part[i] = 120;
            part[i + 1] = 80;
        }
        for (int p = 0; p < 19; p++) {
            part[0] = p;
            reply(0x3D, part);
            assertEquals(List.of(String.format("FE EA 10 06 3D %02X", p + 1)), sent());
        }
        part[0] = 19;
        int minute = minuteOfDay();
        // The last part splits the readings at the current minute: today's series fills slots from
        // 0 up to the minute, and yesterday's fills the rest. At 10:00 (minute 600), today has 600
        // filled slots and yesterday has 840.
        reply(0x3D, part);
        assertEquals(List.of("bloodPressureSeries start=" + midnight(0) + " interval=1 values=[" + slots(1440, 0, minute, "120/80", "0/0") + "]",
                "bloodPressureSeries start=" + midnight(-1) + " interval=1 values=[" + slots(1440, minute, 1440, "120/80", "0/0") + "]"),
                events("bloodPressureSeries"));
    }

    @Test
    public void the24HourBloodOxygenSeriesIsAssembledFromTwentyParts() {
        assertEquals(List.of("FE EA 10 05 3E"), send("queryLast24HourBloodOxygen"));
        for (int p = 0; p < 19; p++) {
            // Each part here carries one reading, so the series holds 20 values.
            reply(0x3E, p, 97);
            assertEquals(List.of(String.format("FE EA 10 06 3E %02X", p + 1)), sent());
        }
        int minute = minuteOfDay();
        // Today's slots run through the current minute, and yesterday gets the rest only when the
        // minute is below 20; otherwise yesterday's event is empty, with start and interval 0. At
        // minute 600, today has all 20 values and yesterday is empty.
        reply(0x3E, 19, 97);
        assertEquals(List.of("bloodOxygenSeries start=" + midnight(0) + " interval=1 values=[" + slots(20, 0, minute + 1, "97", "0") + "]",
                "bloodOxygenSeries " + (minute < 20 ? "start=" + midnight(-1) + " interval=1 values=[" + slots(20, minute, 20, "97", "0") + "]"
                        : "start=0 interval=0 values=[]")), events("bloodOxygenSeries"));
    }
}
