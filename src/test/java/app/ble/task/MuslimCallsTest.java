/*
 * Drives the Muslim-feature bridge methods through a simulated watch. Each send is checked against
 * the frame it writes, as hex. Each query is checked against its frame and against the text the
 * Dart side gets once the watch sim answers. In every frame shown, the fourth byte equals the
 * frame's length: "FE EA 10 0A BB 01 05 00 02 01" has ten bytes and 0A. BB 01 is followed by the
 * feature byte. Each test calls connect() before anything is written.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** The Muslim features (watch command -69, sub-command 1). */
@RunWith(RobolectricTestRunner.class)
public class MuslimCallsTest extends WatchTestBase {

    /**
     * A bad argument is rejected before anything reaches the watch. The reply has error code
     * EXCEPTION, a message wrapped in the IllegalArgumentException prefix and ending with the
     * given text, and no frame is written.
     */
    private void assertRefused(String method, Map<String, Object> args, String message) {
        DartMessenger.Reply reply = dart.call(method, args);
        assertEquals("EXCEPTION", reply.errorCode);
        assertTrue(reply.errorMessage, reply.errorMessage.startsWith("IllegalArgumentException: ") && reply.errorMessage.endsWith(message));
        assertTrue(frames().isEmpty());
    }

    @Test
    public void eachMuslimSettingIsWrittenAndEachQueryGetsItsReply() {
        connect();
        // MWL and HANAFI become the last two bytes, 02 and 01. The reply 5, 0, 2, 1 reads back the
        // same pair; with no bytes after it, the supported list is the five names shown.
        assertEquals("FE EA 10 0A BB 01 05 00 02 01",
                call("sendMuslimPrayerCalculationType", args("type", "MWL", "asrType", "HANAFI")));
        assertEquals("FE EA 10 07 BB 01 05", call("queryMuslimPrayerCalculationType", null));
        watch.reply(0xBB, 1, 5, 0, 2, 1);
        assertEquals("type=MWL HANAFI supported=[JAFARI, KARACHI, MWL, ISNA, MAKKAH]",
                dart.last("queryMuslimPrayerCalculationType"));

        // Coordinates are scaled by one million and written as four-byte little-endian values,
        // longitude first. 39.8262 gives 0x025FB318 (18 B3 5F 02) and 21.4225 gives 0x0146E1A4 (A4
        // E1 46 01). The 180 minutes appear as 10800 seconds, 30 2A 00 00.
        assertEquals("FE EA 10 13 BB 01 01 18 B3 5F 02 A4 E1 46 01 30 2A 00 00",
                call("sendMuslimLocation", args("latitude", 21.4225, "longitude", 39.8262, "timezoneMinutes", 180)));

        // Each of the seven values takes one signed byte: -2 becomes FE, and 300 is capped to 7F
        // (127), which the query reads back. The send writes 00 after the feature byte and the
        // query writes 01.
        assertEquals("FE EA 10 0F BB 01 06 00 01 FE 00 03 00 00 7F",
                call("sendMuslimPrayerCompensation", args("menit", Arrays.asList(1, -2, 0, 3, 0, 0, 300))));
        assertEquals("FE EA 10 08 BB 01 06 01", call("queryMuslimPrayerCompensation", null));
        watch.reply(0xBB, 1, 6, 1, 1, 0xFE, 0, 3, 0, 0, 0x7F);
        assertEquals("len=7 [1, -2, 0, 3, 0, 0, 127]", dart.last("queryMuslimPrayerCompensation"));

        // Names take one byte each, so 99 is 63. Here the byte after 01 is 00 for saved=true; the
        // prayers frame below has 01 there for saved=false.
        assertEquals("FE EA 10 0C BB 01 02 01 00 01 05 63",
                call("sendMuslimNameState", args("saved", true, "names", List.of(1, 5, 99))));
        assertEquals("FE EA 10 08 BB 01 02 02", call("queryMuslimSavedName", null));
        watch.reply(0xBB, 1, 2, 2, 1, 5, 99);
        assertEquals("[1, 5, 99]", dart.last("queryMuslimSavedName"));

        assertEquals("FE EA 10 0F BB 01 04 01 01 01 00 00 01 00 00",
                call("sendMuslimPrayerNotification", args("enable", true, "fajr", true, "asr", true, "isha", false)));
        assertEquals("FE EA 10 08 BB 01 04 02", call("queryMuslimPrayerNotification", null));
        watch.reply(0xBB, 1, 4, 2, 1, 1, 0, 0, 1, 0, 0);
        String notification = dart.last("queryMuslimPrayerNotification");
        // the items are a HashMap keyed by prayer, so their order is not fixed
        assertTrue(notification, notification.startsWith("enable=true items={"));
        // 19 is the length of "enable=true items={", so this drops that prefix and the closing
        // brace before sorting.
        String[] items = notification.substring(19, notification.length() - 1).split(", ");
        Arrays.sort(items);
        // Prayers not named in the arguments come back false. In the reply, the first and fourth
        // of the six flags are set, FAJR and ASR.
        assertEquals("[ASR=true, DHUHR=false, FAJR=true, ISHA=false, MAGHRIB=false, SUNRISE=false]", Arrays.toString(items));

        Map<String, Object> tasbih = args("enable", true, "startHour", 5, "startMinute", 0, "endHour", 21, "endMinute", 0,
                "interval", 60, "repeatMode", 127);
        // One byte per field, in argument order: 05 00 15 00 for 5:00 to 21:00, 3C for interval 60
        // and 7F for repeatMode 127.
        assertEquals("FE EA 10 0F BB 01 00 00 01 05 00 15 00 3C 7F", call("sendMuslimTasbihSetting", tasbih));
        assertEquals("FE EA 10 07 BB 01 00", call("queryMuslimTasbihSetting", null));
        watch.reply(0xBB, 1, 0, 0, 1, 5, 0, 21, 0, 60, 127);
        assertEquals("enable=true startHour=5 startMinute=0 endHour=21 endMinute=0 interval=60 repeatMode=127",
                dart.last("queryMuslimTasbihSetting"));

        // Prayer values are two-byte little-endian, so 300 becomes 2C 01 and 1 becomes 01 00.
        assertEquals("FE EA 10 0D BB 01 03 01 01 2C 01 01 00",
                call("sendMuslimPrayersState", args("saved", false, "prayers", List.of(300, 1))));
        assertEquals("FE EA 10 08 BB 01 03 02", call("queryMuslimSavedPrayers", null));
        watch.reply(0xBB, 1, 3, 2, 0x2C, 1, 1, 0);
        assertEquals("[300, 1]", dart.last("queryMuslimSavedPrayers"));
        assertNoTimeouts();
    }

    @Test
    public void theWatchAsksForTheLocationAndReportsNameAndPrayerChanges() {
        connect();
        watch.reply(0xBB, 1, 1);
        assertEquals("device meminta lokasi terbaru", dart.last("muslimUpdateLocationRequest"));
        // Watch-initiated frames need no prior call. The flag byte 0 reports saved=true here, and
        // 1 in the next frame reports saved=false, the same coding the send calls write.
        watch.reply(0xBB, 1, 2, 0, 0, 4, 7);
        assertEquals("saved=true list=[4, 7]", dart.last("muslimNameStateChange"));
        watch.reply(0xBB, 1, 3, 0, 1, 0x2C, 1);
        assertEquals("saved=false list=[300]", dart.last("muslimPrayersStateChange"));
    }

    @Test
    public void argumentsTheTasksCheckAndShortOrListedReplies() {
        connect();
        // With no arguments, the type bytes default to 05 00, which the later reply reports as
        // KEMENAG SHAFII.
        assertEquals("FE EA 10 0A BB 01 05 00 05 00", call("sendMuslimPrayerCalculationType", null));
        assertRefused("sendMuslimPrayerCalculationType", args("type", "XYZ"),
                "No enum constant state.CalcMethod.XYZ");
        assertRefused("sendMuslimPrayerCalculationType", args("type", "MWL", "asrType", "MALIKI"),
                "CalculationType.MALIKI");
        assertRefused("sendMuslimPrayerCompensation", args("menit", List.of()), "menit wajib diisi");
        // an empty list has no frame: nothing is written and the call completes
        assertEquals("", call("sendMuslimNameState", args("names", List.of())));
        assertEquals("", call("sendMuslimPrayersState", null));

        call("queryMuslimPrayerCalculationType", null);
        // The trailing bytes 0, 1, 5 replace the default supported list with three names.
        watch.reply(0xBB, 1, 5, 0, 5, 0, 0, 1, 5);
        assertEquals("type=KEMENAG SHAFII supported=[JAFARI, KARACHI, KEMENAG]", dart.last("queryMuslimPrayerCalculationType"));
        call("queryMuslimPrayerCompensation", null);
        // This reply is shorter than the one the first test sends for the same query, so the
        // result is the fixed text below, not a list.
        watch.reply(0xBB, 1, 6, 1, 5);
        assertEquals("null (balasan < 10 byte, dibuang parser SDK)", dart.last("queryMuslimPrayerCompensation"));
        assertNoTimeouts();
    }
}
