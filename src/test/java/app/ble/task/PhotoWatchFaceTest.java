/*
 * Drives the photo watch-face calls end to end against a simulated watch: a Dart call is turned
 * into frames, which the test reads back as hex, and scripted watch replies are decoded into text
 * events under the call's name. The photo send needs a connected watch, a png argument and an
 * answered info query, because the info reply gives the sizes the photo and thumbnail are
 * converted to. The transfer then follows the watch: each BA announce and each B7 packet request
 * is answered with data.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dart.DartMessenger;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Photo watch faces: the info that sizes the photo, the photo's transfer, its layout and saved faces. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWatchFaceTest extends WatchTestBase {

    /**
     * Builds a solid-colour PNG in memory; other tests reuse it as the image they upload, and the
     * app resizes it to whatever size the watch reports.
     */
    static byte[] png(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Waits for the converter thread until the app wrote a frame. */
    private List<String> awaitFrames() throws InterruptedException {
        // Polls at most 200 times, 10 ms apart (about two seconds), letting the Dart side idle
        // each pass so that replies from the converter thread are delivered; if nothing arrives,
        // the empty list fails the caller's assertion.
        for (int i = 0; i < 200 && watch.written.isEmpty(); i++) {
            Thread.sleep(10);
            DartSide.idle();
        }
        return sent();
    }

    @Test
    public void theInfoSizesThePhotoAndTheThumbnailGoesFirst() throws Exception {
        // The refusals come in order: first no watch, then missing args, then the unread info, so
        // each code is reached only after the earlier checks pass.
        assertEquals("NOT_CONNECTED", dart.call("sendJieliPhotoWatchFace", args("png", png(8, 8, 0xFF0000))).errorCode);
        connect();
        assertEquals("BAD_ARGS", dart.call("sendJieliPhotoWatchFace", args()).errorCode);
        DartMessenger.Reply early = dart.call("sendJieliPhotoWatchFace", args("png", png(8, 8, 0xFF0000)));
        assertEquals("CONFIG_BELUM_DIBACA", early.errorCode);

        assertEquals(List.of("FE EA 10 07 B4 26 01"), send("queryPhotoWatchFaceInfo"));
        // After the 38, 1 header the fields are little-endian pairs: 4,0 2,0 2,0 1,0 give x1=4,
        // y1=2, x2=2, y2=1, which also become width 4, height 2, thumbWidth 2 and thumbHeight 1.
        watch.reply(0xB4, 38, 1, 4, 0, 2, 0, 2, 0, 1, 0, 10, 0, 20, 0, 30, 0, 40, 0, 50, 0, 60, 0);
        assertEquals("[jieli] PhotoWatchFaceInfo{modeFirst=0, modeSecond=0, storageFirst=0, storageSecond=0, x1=4, y1=2,"
                + " x2=2, y2=1, x3=10, y3=20, x4=30, y4=40, x5=50, y5=60, width=4, height=2, thumbWidth=2, thumbHeight=1}",
                dart.last("queryPhotoWatchFaceInfo"));

        assertEquals(null, dart.call("sendJieliPhotoWatchFace", args("png", png(8, 8, 0xFF0000))).errorCode);
        // The thumbnail is announced first, and its size field 04 00 00 00 is 2x1 pixels at two
        // bytes each; each red pixel is sent as 00 F8.
        assertEquals(List.of("FE EA 10 0D BA 01 00 02 06 04 00 00 00"), awaitFrames());
        // The announce reply 0x00,0x01 is 256 read little-endian, so the 4-byte thumbnail fits in
        // the single packet that the request for index 0 returns.
        watch.reply(0xBA, 1, 0x00, 0x01);
        watch.reply(0xB7, 1, 0, 0);
        assertEquals(List.of("FE EA 10 0C B7 01 00 00 00 F8 00 F8"), sent());
        watch.reply(0xB7, 2, 0);
        assertEquals(List.of("FE EA 10 0D BA 01 01 02 06 10 00 00 00"), sent());
        // 0x08,0x00 is 8, so the 16 bytes of the 4x2 photo go in two 8-byte packets, each sent
        // only when B7 1 asks for its index.
        watch.reply(0xBA, 1, 0x08, 0x00);
        watch.reply(0xB7, 1, 0, 0);
        assertEquals(List.of("FE EA 10 10 B7 01 00 00 00 F8 00 F8 00 F8 00 F8"), sent());
        watch.reply(0xB7, 1, 1, 0);
        assertEquals(List.of("FE EA 10 10 B7 01 01 00 00 F8 00 F8 00 F8 00 F8"), sent());
        watch.reply(0xB7, 2, 0);
        assertEquals(List.of(), sent());
        List<String> transfer = new ArrayList<>();
        for (String event : dart.events()) if (event.startsWith("watchFaceTransfer")) transfer.add(event);
        // Progress counts bytes over both files (20 in total): the thumbnail's 4 give 20, the
        // first 8-byte packet gives 12 of 20, which is 60, and the last packet gives 100.
        assertEquals(List.of("watchFaceTransfer starting", "watchFaceTransfer progress=20",
                "watchFaceTransfer progress=60", "watchFaceTransfer progress=100", "watchFaceTransfer completed"), transfer);
    }

    @Test
    public void theFreeSpaceIsReadFromBothReplies() {
        connect();
        assertEquals(List.of("FE EA 10 07 B7 0A 0B", "FE EA 10 07 B4 26 02"), send("queryPhotoWatchFaceAvailableSize"));
        watch.reply(0xB7, 10, 11, 0x00, 0x10, 0, 0);
        assertEquals("width=1 height=4076", dart.last("queryPhotoWatchFaceAvailableSize"));
        // Each of the two replies rewrites the reported size, so the later reply decides the value
        // Dart ends with.
        watch.reply(0xB4, 38, 2, 0x00, 0x00, 0x10, 0, 1, 2);
        assertEquals("width=2 height=1024", dart.last("queryPhotoWatchFaceAvailableSize"));
        assertNoTimeouts();
    }

    @Test
    public void theSavedFacesAndTheLayoutAreReadAndTheLayoutSet() {
        connect();
        assertEquals(List.of("FE EA 10 07 B4 26 05"), send("queryJieliPhotoWatchFace"));
        // The bytes after 38, 5 are the count 2, the flags 1, 0, 1, then the little-endian pairs
        // 0x78,0 = 120 and 0x8C,0 = 140, then three 4-byte little-endian values 1, 2 and 9.
        watch.reply(0xB4, 38, 5, 2, 1, 0, 1, 0x78, 0, 0x8C, 0, 1, 0, 0, 0, 2, 0, 0, 0, 9, 0, 0, 0);
        assertEquals("CRPPhotoWatchFaceInfo{photoCount=2, supportHand=true, supportSecondHand=false, supportScale=true,"
                + " handX=120, handYy=140, photoList=[1, 2], watchHandID=9}", dart.last("queryJieliPhotoWatchFace"));

        assertEquals(List.of("FE EA 10 07 B4 26 04"), send("queryJieliPhotoWatchFaceLayout"));
        // The colour bytes 0,0xFF,0,0 are read big-endian as 0xFF0000 = 16711680; four 5-byte
        // element slots follow (type, then little-endian x and y), and the all-zero slots still
        // appear as type 0 elements.
        watch.reply(0xB4, 38, 4, 1, 1, 2, 3, 0, 0xFF, 0, 0, 1, 0x10, 0, 0x20, 0, 2, 0x30, 0, 0x40, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("CRPJieliWatchFaceLayoutInfo{watchFaceType=PHOTO, showPointer=true, photoDisplayMode=RANDOM,"
                + " videoDisplayMode=null, fixedPhotoIndex=3, elementColor=16711680, elementArray=[ElementBean{type=1,"
                + " x=16, y=32}, ElementBean{type=2, x=48, y=64}, ElementBean{type=0, x=0, y=0}, ElementBean{type=0,"
                + " x=0, y=0}]}", dart.last("queryJieliPhotoWatchFaceLayout"));

        List<String> frames = send("sendJieliPhotoWatchFaceLayout", "showPointer", true,
                "elements", List.of(java.util.Map.of("type", 1, "x", 16, "y", 300)));
        // The frame uses the same layout as the reply: y=300 is written as 2C 01, and the three
        // unused element slots are padded with 15 zero bytes.
        assertEquals(List.of("FE EA 10 23 B4 26 03 01 01 00 00 00 00 00 00 01 10 00 2C 01 00 00 00 00 00 00 00 00 00"
                + " 00 00 00 00 00 00"), frames);
        assertNoTimeouts();
    }
}
