/*
 * Drives the watch-face calls end to end: after connect(), send() returns the hex frames written
 * to the watch, watch.reply() plays the watch's answer, and dart.last() reads the newest event
 * under the call's name. Every frame starts FE EA 10, then the frame's total byte count, then the
 * command byte. Each test closes with assertNoTimeouts once the replies have been played.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Watch-face settings: the calls' frames, the watch's replies as events, no watchdog left. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceSettingsTest extends WatchTestBase {

    @Test
    public void theDisplayedFaceIsReadAndSet() {
        connect();
        // Reading uses command 0x29 while setting uses 0x19; the fourth byte 05 counts all five
        // bytes of the frame.
        assertEquals(List.of("FE EA 10 05 29"), send("queryDisplayWatchFace"));
        watch.reply(0x29, 3);
        assertEquals("3", dart.last("queryDisplayWatchFace"));
        // The index travels as one byte after 0x19, so the set frame is one byte longer (06).
        assertEquals(List.of("FE EA 10 06 19 02"), send("sendDisplayWatchFace", "index", 2));
        assertNoTimeouts();
    }

    @Test
    public void theLayoutReadIsKeptAndTheLayoutSetIsSent() {
        connect();
        assertEquals(List.of("FE EA 10 05 39"), send("queryWatchFaceLayout"));
        // Reply layout: bytes 0-2 are time position, top and bottom content; bytes 3-4 are the
        // text colour big-endian (0x1234 = 4660); bytes 5-36 hold one hex digit each; bytes 37-45
        // hold the sizes.
        int[] reply = new int[46];
        reply[0] = 1;
        reply[1] = 2;
        reply[2] = 3;
        reply[3] = 0x12;
        reply[4] = 0x34;
        // i % 16 yields 0..15 twice, which the parser prints as the 32-digit string
        // 0123456789abcdef repeated.
        for (int i = 0; i < 32; i++) reply[5 + i] = i % 16;
        // Read pairwise big-endian: 0x0118 = 280, 0x0078 = 120, 0x012C = 300, 0x0096 = 150. Width
        // and thumb width therefore come before height and thumb height, and the last byte 0 is
        // reported as LZO.
        int[] sizes = {0x01, 0x18, 0x00, 0x78, 0x01, 0x2C, 0x00, 0x96, 0x00};
        System.arraycopy(sizes, 0, reply, 37, 9);
        watch.reply(0x39, reply);
        assertEquals("timePosition=1 top=2 bottom=3 textColor=4660 size=280 300 thumb=120 150 compression=LZO "
                + "0123456789abcdef0123456789abcdef", dart.last("queryWatchFaceLayout"));
        List<String> frames = send("sendWatchFaceLayout", "timePosition", 2, "topContent", 3, "bottomContent", 5,
                "textColor", 0x00FF00, "backgroundMd5", "00ff");
        // Command 0x38 sets the layout in 42 (0x2A) bytes: 02 03 05, then 0x00FF00 packed as
        // RGB565 (0x3F << 5 = 0x07E0) big-endian, then the MD5 text "00ff" as one nibble per byte
        // (00 00 0F 0F), padded with zeros to 32.
        assertEquals(List.of("FE EA 10 2A 38 02 03 05 07 E0 00 00 0F 0F 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"
                + " 00 00 00 00 00 00 00 00 00 00 00 00 00"), frames);
        assertNoTimeouts();
    }

    @Test
    public void theFaceListAndTheSupportedFacesAreRead() {
        connect();
        assertEquals(List.of("FE EA 10 05 A6"), send("queryWatchFaceList"));
        // After a leading byte and the count 2, each entry is index, type character and a
        // big-endian value: 00 07 = 7, 01 00 = 256.
        watch.reply(0xA6, 1, 2, 0, 'A', 0x00, 0x07, 1, 'B', 0x01, 0x00);
        assertEquals("count=2 [idx=0 7 type=A] [idx=1 256 type=B]", dart.last("queryWatchFaceList"));

        // One call sends five frames: the 0x84 query and 0xB4 with the sub-codes 00, 10, 12 and
        // 20; each reply then produces its own event.
        assertEquals(List.of("FE EA 10 05 84", "FE EA 10 06 B4 00", "FE EA 10 06 B4 10", "FE EA 10 06 B4 12",
                "FE EA 10 06 B4 20"), send("querySupportWatchFace"));
        // 00 02 is the display id 2; the remaining bytes form the supported list.
        watch.reply(0x84, 0x00, 0x02, 5, 9);
        assertEquals("displayId=2 supportList=[5, 9]", dart.last("querySupportWatchFace"));
        // Sub-code 16 (0x10) carries id 10 27 00 00 little-endian = 10000, then capacity 00 00 10
        // 00 = 0x100000 = 1048576, then the supported ids.
        watch.reply(0xB4, 16, 0x10, 0x27, 0, 0, 0x00, 0x00, 0x10, 0x00, 4, 7);
        assertEquals("[jieli] JieliSupportInfo{currentId=10000, capacity=1048576, supported=[4, 7]}",
                dart.last("querySupportWatchFace"));
        // Sub-code 18 (0x12) carries four-byte little-endian ids, 0x2710 and 0x2711, reported
        // under _jieliWatchFaceList.
        watch.reply(0xB4, 18, 0x10, 0x27, 0, 0, 0x11, 0x27, 0, 0);
        assertEquals("[10000, 10001]", dart.last("_jieliWatchFaceList"));
        assertNoTimeouts();
    }

    @Test
    public void theJieliFaceInfoIsReadAndItsIdSet() {
        connect();
        assertEquals(List.of("FE EA 10 06 BA 02"), send("queryJieliWatchFaceInfo"));
        watch.reply(0xBA, 2, 3, 1);
        assertEquals("CRPJieliWatchFaceInfo{apiVersion=3, feature=1}", dart.last("queryJieliWatchFaceInfo"));
        // Sub-code 0x11 is followed by the id little-endian. Save defaults to a trailing 01;
        // save=false drops that byte rather than sending 00, which shrinks the frame to 0x0A.
        assertEquals(List.of("FE EA 10 0B B4 11 10 27 00 00 01"), send("sendJieliWatchFaceId", "id", 10000));
        assertEquals(List.of("FE EA 10 0A B4 11 10 27 00 00"), send("sendJieliWatchFaceId", "id", 10000, "save", false));
        assertNoTimeouts();
    }
}
