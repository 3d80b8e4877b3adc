/*
 * Checks the temperature calls: the unit query and setting, the single and timed measurement
 * switches, yesterday's timing series fetched in two halves, and the last-24-hour series, which
 * the app fetches in twenty parts by asking for each next part itself. Temperatures come as
 * little-endian tenths of a degree, so 0x6D,0x01 is 365, reported as 36.5.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperatureCallsTest extends HealthCallsBase {

    @Test
    public void temperatureQueriesAndSettingsGoToTheWatchAndBack() {
        assertEquals(List.of("FE EA 10 05 8C"), send("queryTempUnit"));
        // Unit byte 1 is reported as FAHRENHEIT, and the setting writes the same value back with
        // command 7C.
        reply(0x8C, 1);
        assertEquals("FAHRENHEIT", dart.last("queryTempUnit"));
        assertEquals(List.of("FE EA 10 06 7C 01"), send("sendTempUnit", "unit", 1));
        assertEquals(List.of("FE EA 10 07 3B 00 01"), send("startMeasureTemp"));
        reply(0x3B, 0, 0x6D, 0x01);
        assertEquals(List.of("FE EA 10 07 3B 00 00"), send("stopMeasureTemp"));
        assertEquals(List.of("FE EA 10 07 3B 01 01"), send("enableTimingMeasureTemp"));
        assertEquals(List.of("FE EA 10 07 3B 01 00"), send("disableTimingMeasureTemp"));
        assertEquals("36.5", afterWatchdog("startMeasureTemp"));
        for (String setting : List.of("sendTempUnit", "stopMeasureTemp", "enableTimingMeasureTemp", "disableTimingMeasureTemp")) {
            assertNull(setting, dart.last(setting));
        }
    }

    @Test
    public void yesterdaysTimingSeriesComesInTwoHalves() {
        // Yesterday is asked for from half 1 before noon and from half 2 after; the next half is always asked for.
        int half = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 2;
        assertEquals(List.of("FE EA 10 07 3B 04 0" + half), send("queryTimingMeasureTemp", "day", "YESTERDAY"));
        reply(0x3B, 4, half, 0x6D, 0x01, 0x6E, 0x01);
        // The first half's reply makes the app ask for the next half; after the second reply,
        // nothing more is sent.
        assertEquals(List.of("FE EA 10 07 3B 04 0" + (half + 1)), sent());
        reply(0x3B, 4, half + 1, 0x68, 0x01, 0x69, 0x01);
        assertEquals(List.of(), sent());
        // The result uses 30-minute slots; each half here has its two readings followed by empty
        // slots, and the half asked for second comes first in the series.
        assertEquals("start=" + midnight(-1) + " interval=30 values=[36.0,36.1," + slots(22, 0, 0, "", "0.0") + ",36.5,36.6,"
                + slots(22, 0, 0, "", "0.0") + "]", afterWatchdog("temperatureSeries"));
        assertEquals("EXCEPTION", error("queryTimingMeasureTemp", "day", "TOMORROW"));
        assertEquals(List.of(), sent());
    }

    @Test
    public void the24HourSeriesIsAssembledFromTwentyParts() {
        assertEquals(List.of("FE EA 10 05 3F"), send("queryLast24HourTemp"));
        // Each reply for parts 0 to 18 makes the app ask for part p+1, written as a two-digit hex
        // byte.
        for (int p = 0; p < 19; p++) {
            reply(0x3F, p, 0x6D, 0x01);
            assertEquals(List.of(String.format("FE EA 10 06 3F %02X", p + 1)), sent());
        }
        // The current minute is read just before the last part, because it decides where the
        // series is split.
        int minute = minuteOfDay();
        reply(0x3F, 19, 0x6D, 0x01);
        // Readings up to the current minute go into today's series from midnight. When fewer than
        // 20 minutes of today have passed, the remaining readings go into yesterday's series;
        // otherwise yesterday's event is empty.
        assertEquals(List.of("temperatureSeries start=" + midnight(0) + " interval=1 values=[" + slots(20, 0, minute + 1, "36.5", "0.0") + "]",
                "temperatureSeries " + (minute < 20 ? "start=" + midnight(-1) + " interval=1 values=[" + slots(20, minute, 20, "36.5", "0.0") + "]"
                        : "start=0 interval=0 values=[]")), events("temperatureSeries"));
    }
}
