/*
 * Checks the weather calls' frames: call() returns the frames written for one Dart call joined by
 * " | ", or an empty string when nothing was sent. sendTodayWeather writes a 0x43 frame with
 * UTF-16BE text and a 0xB5 frame with the UTF-8 city. sendFutureWeather writes one 0x42 frame of
 * three bytes per day, sendLocalCity one 0x45 frame, and the watch's 0x64 request reaches Dart as
 * an event.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Weather and place. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCallsTest extends WatchTestBase {

    /**
     * One forecast day as the Dart map: weather id, low and high temperature.
     */
    private static Map<String, Object> day(int weatherId, int low, int high) {
        return args("weatherId", weatherId, "lowTemperature", low, "highTemperature", high);
    }

    @Test
    public void theWatchAsksForWeatherAndGetsTodayTheForecastAndTheCity() {
        connect();
        watch.reply(0x64);
        // A bare 0x64 from the watch is reported as a fixed message under weatherUpdateRequest.
        assertEquals("device meminta data cuaca terbaru", dart.last("weatherUpdateRequest"));

        // In 0x43: flag 00 (pm25 0 adds no pm25 bytes), id 03, -5 as FB, then four UTF-16BE
        // characters of lunar text padded in front (" Eid") and four of the city ("Meka"). In
        // 0xB5: 00, 03, FB, pm25 00 00, sunrise 05 28 (5:40), sunset 12 14 (18:20), then the full
        // city in UTF-8.
        assertEquals("FE EA 10 18 43 00 03 FB 00 20 00 45 00 69 00 64 00 4D 00 65 00 6B 00 61"
                        + " | FE EA 10 13 B5 00 03 FB 00 00 05 28 12 14 4D 65 6B 61 68",
                call("sendTodayWeather", args("city", "Mekah", "temp", -5, "weatherId", 3, "pm25", 0, "lunar", "Eid",
                        "sunriseHour", 5, "sunriseMinute", 40, "sunsetHour", 18, "sunsetMinute", 20)));
        // Each day is three signed bytes, id, low and high: 01 14 1E, then 02 FD 04 (-3 as FD).
        // Fifteen zero bytes fill the five missing days of seven slots (length 0x1A = 26).
        assertEquals("FE EA 10 1A 42 01 14 1E 02 FD 04" + " 00".repeat(15),
                call("sendFutureWeather", args("days", List.of(day(1, 20, 30), day(2, -3, 4)))));
        // 0x45 is followed by the city's UTF-8 bytes: 0x0C = 12 = 5 + 7.
        assertEquals("FE EA 10 0C 45 4D 61 64 69 6E 61 68", call("sendLocalCity", args("city", "Madinah")));
        assertNoTimeouts();
    }

    @Test
    public void todaysWeatherCarriesPm25AndTheFestivalAndCutsTheCityAnEmptyCitySendsNothing() {
        connect();
        // With pm25 300 the 0x43 flag becomes 01, 2C 01 (little-endian) follows the temperature,
        // the festival replaces the lunar text cut to "Rama", and the city is cut to "Makk". In
        // 0xB5 pm25 is big-endian 01 2C, sunrise and sunset default to 06 00 and 12 1E (18:30),
        // and the city is cut to 25 bytes (0x27 = 39).
        assertEquals("FE EA 10 1A 43 01 0A 1E 2C 01 00 52 00 61 00 6D 00 61 00 4D 00 61 00 6B 00 6B"
                        + " | FE EA 10 27 B5 00 0A 1E 01 2C 06 00 12 1E"
                        + " 4D 61 6B 6B 61 68 20 41 6C 2D 4D 75 6B 61 72 72 61 6D 61 68 20 53 61 75 64",
                call("sendTodayWeather", args("city", "Makkah Al-Mukarramah Saudi", "temp", 30, "weatherId", 10,
                        "pm25", 300, "lunar", "Syawal", "festival", "Ramadan")));
        // An empty city makes sendTodayWeather write no frame at all.
        assertEquals("", call("sendTodayWeather", args("city", "")));
        assertNoTimeouts();
    }

    @Test
    public void theForecastKeepsSevenDaysWithDefaultsAndTheCityStaysBelow24Bytes() {
        connect();
        List<Object> days = new ArrayList<>();
        // An empty map falls back to id 5, low 0x19 = 25, high 0x23 = 35.
        days.add(Map.of());
        // Eight days are given, but only the first seven are sent, so day 7 is dropped.
        for (int i = 1; i < 8; i++) days.add(day(i, i, 10 + i));
        assertEquals("FE EA 10 1A 42 05 19 23 01 01 0B 02 02 0C 03 03 0D 04 04 0E 05 05 0F 06 06 10",
                call("sendFutureWeather", args("days", days)));
        // Twelve "é" take 24 UTF-8 bytes; the city is cut on a character boundary to 22 bytes
        // (0x1B = 27).
        assertEquals("FE EA 10 1B 45" + " C3 A9".repeat(11), call("sendLocalCity", args("city", "é".repeat(12))));
    }
}
