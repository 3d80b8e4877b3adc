/*
 * Tests the message, SOS, find-device, find-phone and camera calls on the simulated watch. call
 * returns the frame a call wrote as hex, so each assertion pairs a call with its exact bytes.
 * watch.reply then feeds in either the answer a query waits for or a request the watch starts
 * itself. Message text goes out as UTF-8 after a type byte. Emojis are replaced until the watch's
 * glyph pages list them, which needs the start-up exchange shown in the emoji test.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.RingtoneManager;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Messages, SOS, finding and camera. */
@RunWith(RobolectricTestRunner.class)
public class MessageSosFindCameraCallsTest extends WatchTestBase {

    @Test
    public void eachCallWritesItsFrameAndEachQueryGetsItsReply() {
        connect();
        // 0C is the default type byte and 48 69 is "Hi" in UTF-8; the length 08 covers the whole
        // frame.
        assertEquals("FE EA 10 08 41 0C 48 69", call("sendMessage", args("message", "Hi")));
        assertEquals("FE EA 10 06 B9 14", call("queryMessageList", null));
        // After the leading 20, the reply gives the list [1, 2, 7].
        watch.reply(0xB9, 20, 0, 3, 1, 2, 7);
        assertEquals("[1, 2, 7]", dart.last("queryMessageList"));
        assertEquals("FE EA 10 06 1C 00", call("sendOtherMessageState", args("enable", false)));
        assertEquals("FE EA 10 05 2C", call("queryOtherMessageState", null));
        watch.reply(0x2C, 1);
        assertEquals("true", dart.last("queryOtherMessageState"));

        assertEquals("FE EA 10 08 BB 08 01 01", call("enableSos", args("enable", true)));
        assertEquals("FE EA 10 06 BB 08", call("querySosState", null));
        watch.reply(0xBB, 8, 1, 1);
        assertEquals("true", dart.last("querySosState"));
        // A bare A1 frame from the watch raises sosAlert with an empty detail.
        watch.reply(0xA1);
        assertEquals("", dart.last("sosAlert"));

        assertEquals("FE EA 10 05 61", call("findDevice", null));
        assertEquals("FE EA 10 06 62 01", call("startFindPhone", null));
        assertEquals("FE EA 10 06 62 FF", call("stopFindPhone", null));
        assertEquals("FE EA 10 05 66", call("enterCameraView", null));
        assertEquals("FE EA 10 06 53 0E", call("exitCameraView", null));
        assertNoTimeouts();
    }

    @Test
    public void theWatchsFindPhoneRequestRingsThePhoneUntilItAsksToStop() {
        // Gives the shadow media player a 1000 ms entry for the default alarm sound, so the phone
        // alarm can start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        connect();
        // The watch's find-phone request without payload starts the alarm, and the phone answers
        // with a bare 62 frame.
        watch.reply(0x62);
        assertEquals("start", dart.last("findPhoneRequest"));
        assertEquals("playing", dart.last("phoneAlarmState"));
        assertEquals("FE EA 10 05 62", WatchSim.hex(frames().get(0)));
        // Payload 1 stops the alarm.
        watch.reply(0x62, 1);
        assertEquals("stop", dart.last("findPhoneRequest"));
        assertEquals("stopped", dart.last("phoneAlarmState"));
    }

    @Test
    public void emojisTheWatchCannotShowAreReplacedUntilItsGlyphPagesListThem() {
        // Connects step by step rather than through connect(), so the frames sent after MTU
        // negotiation can be read.
        dart.messenger.invokeMethod(DartSide.METHOD, "connect", args("mac", WatchSim.MAC, "name", "Jam"));
        watch.attach("WATCH-V1");
        DartSide.wait(1000);
        watch.negotiateMtu(247);
        List<String> startUp = sent();
        // The start-up frames include the glyph page query BB 16 00.
        assertTrue(startUp.toString(), startUp.contains("FE EA 10 07 BB 16 00"));
        // With no glyph pages known, the emoji goes out as the text "[emoji]", and the frame
        // length grows to 0x10.
        assertEquals("FE EA 10 10 41 0C 48 69 20 5B 65 6D 6F 6A 69 5D", call("sendMessage", args("message", "Hi \ud83d\ude00")));
        // U+F910 is a CJK ideograph, not the emoji U+1F910 with the same low 16 bits
        assertEquals("FE EA 10 09 41 0C EF A4 90", call("sendMessage", args("message", "\uf910")));
        // the watch answers the start-up request, then sends the pages the app asks for
        watch.reply(0xBB, 22, 0, 2);
        // After the start-up answer the app asks for a page with BB 16 01, and it asks again after
        // the first page.
        assertEquals("FE EA 10 07 BB 16 01", WatchSim.hex(frames().get(0)));
        watch.reply(0xBB, 22, 1, 0, 1, 0x00, 0xF6, 0x01, 0x00);
        assertEquals("FE EA 10 07 BB 16 01", WatchSim.hex(frames().get(0)));
        watch.reply(0xBB, 22, 1, 1, 0, 0x64, 0x27, 0x00, 0x00);
        // Once the second page arrives, nothing more is requested.
        assertTrue(frames().isEmpty());
        // Now the two listed emojis go out as UTF-8 (F0 9F 98 80 and E2 9D A4), while the third,
        // which neither page listed, is still replaced by "[emoji]".
        assertEquals("FE EA 10 17 41 0C 48 69 20 F0 9F 98 80 E2 9D A4 5B 65 6D 6F 6A 69 5D",
                call("sendMessage", args("message", "Hi \ud83d\ude00\u2764\ud83d\ude0e")));
    }

    @Test
    public void anEmptyMessageIsRefusedAndTypeAndLengthFollowTheFirmware() {
        connect();
        // An empty message and a negative type both write no frame.
        assertEquals("", call("sendMessage", args("message", "")));
        assertEquals("", call("sendMessage", args("message", "x", "type", -1)));
        // Type 130 is sent as 02 when versionCode is 160, and as 04 without a versionCode.
        assertEquals("FE EA 10 07 41 02 78", call("sendMessage", args("message", "x", "type", 130, "versionCode", 160)));
        assertEquals("FE EA 10 07 41 04 78", call("sendMessage", args("message", "x", "type", 130)));
        // the title ends at the first colon; the body keeps its own colons
        assertEquals("FE EA 10 17 41 0C 42 75 73 3A 4D 65 65 74 20 61 74 20 31 30 3A 33 30",
                call("sendMessage", args("message", "Bus:Meet at 10:30")));
        // With type 0, 50 letters are cut to 38 and the UTF-8 ellipsis E2 80 A6 is added; the
        // length 0x2F is 6 + 38 + 3 = 47.
        assertEquals("FE EA 10 2F 41 00" + " 61".repeat(38) + " E2 80 A6",
                call("sendMessage", args("message", "a".repeat(50), "type", 0)));
        assertNoTimeouts();
    }
}
