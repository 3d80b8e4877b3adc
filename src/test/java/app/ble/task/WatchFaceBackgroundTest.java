/*
 * Checks the watch-face background upload. The call is refused without a watch, args, a read
 * layout or an image that decodes. Otherwise the png is resized to the layout's sizes (or to the
 * call's own width and height) and encoded with the chosen codec. It is then announced with a BA
 * frame and sent in the packets the watch asks for with B7 1 replies. Unknown B7 subcommands,
 * error replies, an abort or silence past the timeout end or restart the transfer. The transfer
 * engine is shared by the whole process, so each test aborts whatever it left running.
 */
package app.ble.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.convert.ConvertTask;
import app.task.BmpConvertTask;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertParam;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** The watch-face background upload: its refusals, its rules, and the transfer the watch drives. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceBackgroundTest extends WatchTestBase {
    /**
     * Each pixel of this colour is sent as the two bytes 1F 00.
     */
    private static final int BLUE = 0x0000FF;

    /** The transfer engine is one for the process: a transfer a test left running is ended. */
    @After
    public void endTheTransfer() {
        // abort runs only when a task is held, so a test that never uploaded does nothing here.
        if (background.TaskHolder.INSTANCE.task != null) ((transfer.BackgroundTask) background.TaskHolder.INSTANCE.task).abort();
    }

    private List<String> transferEvents() {
        List<String> out = new ArrayList<>();
        // The prefix "watchFaceTransfer " is 18 characters, so only the state or progress text is
        // kept.
        for (String event : dart.events()) if (event.startsWith("watchFaceTransfer ")) out.add(event.substring(18));
        return out;
    }

    /** The layout reply (cmd 57) with the 9-byte size block: width, thumbnail width, height, thumbnail height, codec. */
    private void readLayout(int width, int thumbWidth, int height, int thumbHeight, int codec) {
        dart.call("queryWatchFaceLayout", args());
        // The query's own frame is read off here, so the test's next check sees only the upload's
        // frames.
        frames();
        int[] reply = new int[46];
        // Each size is written as a big-endian pair at offset 37, followed by the codec byte; for
        // example, width 4 becomes 0, 4.
        int[] sizes = {width >> 8, width & 0xFF, thumbWidth >> 8, thumbWidth & 0xFF, height >> 8, height & 0xFF,
                thumbHeight >> 8, thumbHeight & 0xFF, codec};
        System.arraycopy(sizes, 0, reply, 37, 9);
        watch.reply(0x39, reply);
    }

    private String upload(Object... args) throws Exception {
        Object[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = "png";
        all[args.length + 1] = PhotoWatchFaceTest.png(8, 8, BLUE);
        return dart.call("sendWatchFaceBackground", args(all)).errorCode;
    }

    @Test
    public void theBackgroundAndItsThumbnailGoInThePacketsTheWatchAsksFor() throws Exception {
        connect();
        readLayout(4, 2, 2, 1, 0xFF);
        assertEquals(null, upload("timePosition", 1));
        // Unlike the photo face, the background goes first here (16 bytes for 4x2) and the
        // thumbnail second (4 bytes for 2x1); the 02 before the codec byte matches the two files.
        assertEquals(List.of("FE EA 10 2A 38 01 01 04 FF FF 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"
                + " 00 00 00 00 00 00 00 00 00 00 00 00 00", "FE EA 10 0D BA 01 00 02 09 10 00 00 00"), sent());
        // 0x10,0x00 is 16, so the whole background fits in one packet.
        watch.reply(0xBA, 1, 0x10, 0x00);
        watch.reply(0xB7, 1, 0, 0);
        assertEquals(List.of("FE EA 10 18 B7 01 00 00 1F 00 1F 00 1F 00 1F 00 1F 00 1F 00 1F 00 1F 00"), sent());
        watch.reply(0xB7, 2, 0);
        assertEquals(List.of("FE EA 10 0D BA 01 01 02 09 04 00 00 00"), sent());
        watch.reply(0xBA, 1, 0x10, 0x00);
        watch.reply(0xB7, 1, 0, 0);
        assertEquals(List.of("FE EA 10 0C B7 01 00 00 1F 00 1F 00"), sent());
        watch.reply(0xB7, 2, 0);
        assertEquals(List.of(), sent());
        // Progress counts both files: 16 of 20 bytes is 80.
        assertEquals(List.of("starting", "progress=80", "progress=100", "completed"), transferEvents());
        // An abort after completion is accepted and sends nothing.
        assertEquals(null, dart.call("abortWatchFaceBackground", args()).errorCode);
        assertEquals(List.of(), sent());
        DartSide.wait(6000);
        for (String event : dart.events()) assertFalse(event, event.contains("NO_RESPONSE"));
    }

    @Test
    public void theUploadIsRefusedWithoutAWatchALayoutOrAnImage() throws Exception {
        assertEquals("NOT_CONNECTED", upload());
        connect();
        assertEquals("BAD_ARGS", dart.call("sendWatchFaceBackground", args()).errorCode);
        assertEquals("LAYOUT_BELUM_DIBACA", upload());
        // The refusal is also reported as a transfer event.
        assertEquals(List.of("ditolak_layout_belum_dibaca"), transferEvents());
        readLayout(4, 2, 2, 1, 0xFF);
        // With invalid data no longer allowed, Robolectric's decoder fails on the three bytes, so
        // BAD_IMAGE is reached instead of a transfer.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals("BAD_IMAGE", dart.call("sendWatchFaceBackground", args("png", new byte[]{1, 2, 3})).errorCode);
        assertEquals(List.of(), sent());
    }

    @Test
    public void theCallsSizeAndCodecWinAndLongPacketsAreSplit() throws Exception {
        connect();
        // Zero thumbnail sizes mean only one file is announced, as the 01 before the codec shows.
        readLayout(4, 0, 2, 0, 0xFF);
        // The call's 20x20 and LZO override the layout's 4x2 and codec, so the raw image is
        // 20*20*2 = 800 bytes before compression.
        assertEquals(null, upload("width", 20, "height", 20, "compression", "LZO"));
        String announce = sent().get(0);
        assertEquals("FE EA 10 0D BA 01 00 01 01", announce.substring(0, 26));
        // The size field is little-endian, so the two bytes are read swapped.
        int size = Integer.parseInt(announce.substring(30, 32) + announce.substring(27, 29), 16);
        watch.reply(0xBA, 1, 0x00, 0x04);
        watch.reply(0xB7, 1, 0, 0);
        List<byte[]> packet = frames();
        byte[] packed = new byte[size];
        int at = 0;
        // Every frame starts with the same 8 bytes, the last four being B7 01 00 00; the data
        // after them is joined in order.
        for (byte[] frame : packet) {
            assertEquals("B7 01 00 00", WatchSim.hex(Arrays.copyOfRange(frame, 4, 8)));
            System.arraycopy(frame, 8, packed, at, frame.length - 8);
            at += frame.length - 8;
        }
        assertEquals(size, at);
        byte[] pixels = new byte[800];
        lzo_uintp length = new lzo_uintp(pixels.length);
        LzoLibrary.getInstance().newDecompressor(LzoAlgorithm.LZO1X, null).decompress(packed, 0, size, pixels, 0, length);
        byte[] blue = new byte[800];
        for (int i = 0; i < 800; i += 2) blue[i] = 0x1F;
        assertArrayEquals(blue, pixels);
        watch.reply(0xB7, 2, 0);
        assertEquals(List.of("starting", "progress=100", "completed"), transferEvents());

        // An unknown codec name is sent with codec byte 09 and a size of 20 03, which is 800
        // uncompressed bytes.
        assertEquals(null, upload("width", 20, "height", 20, "compression", "no such codec"));
        assertEquals(List.of("FE EA 10 0D BA 01 00 01 09 20 03 00 00"), sent());
        watch.reply(0xBA, 1, 0x00, 0x04);
        watch.reply(0xB7, 1, 0, 0);
        List<byte[]> split = frames();
        assertEquals(2, split.size());
        // The frame length is carried in the low bits of the third byte and in the fourth: 01 FC
        // is 508 bytes, 500 of them data, and 01 34 is 308, 300 of them data, together 800.
        assertEquals("FE EA 11 FC B7 01 00 00 1F 00", WatchSim.hex(Arrays.copyOf(split.get(0), 10)));
        assertEquals("FE EA 11 34 B7 01 00 00 1F 00", WatchSim.hex(Arrays.copyOf(split.get(1), 10)));
        // A request for packet 1, which does not exist, makes the app end the transfer with B7 02
        // 04 and error 4.
        watch.reply(0xB7, 1, 1, 0);
        assertEquals(List.of("FE EA 10 07 B7 02 04"), sent());
        assertEquals("error=4 FILE_TRANS_ERROR", dart.last("watchFaceTransfer"));
    }

    @Test
    public void theWatchsErrorsRestartsSilenceAndTheAbortEndTheTransfer() throws Exception {
        connect();
        readLayout(4, 0, 2, 0, 0xFF);
        assertEquals(null, upload());
        String announce = "FE EA 10 0D BA 01 00 01 09 10 00 00 00";
        assertEquals(List.of(announce), sent());
        // An unknown B7 subcommand makes the app send the announce again.
        watch.reply(0xB7, 5);
        assertEquals(List.of(announce), sent());
        watch.reply(0xBA, 1, 0x10, 0x00);
        // An error reply is passed to Dart with its number, and later packet requests for that
        // transfer get no answer.
        watch.reply(0xB7, 2, 3);
        assertEquals("error=3 FILE_CRC_ERROR", dart.last("watchFaceTransfer"));
        watch.reply(0xB7, 1, 0, 0);
        assertEquals(List.of(), sent());

        assertEquals(null, upload());
        assertEquals(List.of(announce), sent());
        // An abort in the middle of a transfer sends B7 02 05 to the watch and reports error 5.
        assertEquals(null, dart.call("abortWatchFaceBackground", args()).errorCode);
        assertEquals(List.of("FE EA 10 07 B7 02 05"), sent());
        assertEquals("error=5 FILE_TRANS_CANCEL", dart.last("watchFaceTransfer"));

        assertEquals(null, upload("timeout", 1));
        assertEquals(List.of(announce), sent());
        // With a one-second timeout and no reply, the app ends the transfer itself with B7 02 02;
        // the wait is real time, not looper time.
        Thread.sleep(1300);
        assertEquals(List.of("FE EA 10 07 B7 02 02"), sent());
        assertEquals("error=2 FILE_TIMEOUT", dart.last("watchFaceTransfer"));
    }

    @Test
    public void codecsOutsideTheBuildEndWithFileNullAndJieliIsConverted() throws Exception {
        connect();
        readLayout(4, 0, 2, 0, 0xFF);
        assertEquals(null, upload("compression", "BLUETRUM"));
        assertEquals(null, upload("compression", "LORDANIX"));
        // Neither of these two codecs sends any frame; each ends at once with error 1.
        assertEquals(List.of("error=1 FILE_NULL", "error=1 FILE_NULL"), transferEvents());
        assertEquals(List.of(), sent());
        assertEquals(null, upload("compression", "JIELI"));
        // This conversion runs on the converter thread, so the frame is polled for as in the photo
        // test; its announce carries codec byte 06.
        for (int i = 0; i < 200 && watch.written.isEmpty(); i++) {
            Thread.sleep(10);
            DartSide.idle();
        }
        assertEquals(List.of("FE EA 10 0D BA 01 00 01 06 10 00 00 00"), sent());

        // a file that is not an image fails its conversion and leaves the converter free
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notAnImage = new File(app.getCacheDir(), "not_an_image.png");
        Files.write(notAnImage.toPath(), new byte[]{1, 2, 3});
        BmpConvert converter = new BmpConvert();
        new BmpConvertTask(converter, null, notAnImage.getPath(), new ConvertParam(), ConvertTask.FORMAT, "out.jl").run();
        assertFalse(converter.a);
    }
}
