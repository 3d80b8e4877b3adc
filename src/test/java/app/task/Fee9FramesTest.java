package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** The watch's fee9 frames (DispatchTask kind 7): the network relay and the file-request module. */
@RunWith(RobolectricTestRunner.class)
public class Fee9FramesTest extends WatchTestBase {

    /** CRC-16/CCITT (0x1021, start 0xFFFF), low byte first. */
    private static byte[] crc(byte[] body) {
        int crc = 0xFFFF;
        for (byte b : body) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }

    /** AF, control (bit 0: checksum, bits 2-3: position), length (body + 2, low first), body, checksum. */
    private static byte[] frame(int control, int... body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[body.length];
        for (int i = 0; i < body.length; i++) b[i] = (byte) body[i];
        out.write(0xAF);
        out.write(control);
        out.write(body.length + 2);
        out.write(0);
        out.write(b, 0, b.length);
        out.write(crc(b), 0, 2);
        return out.toByteArray();
    }

    /** Module 13 (relay), command 4, one value of this type: [module, command, type, 0x80 | length, value]. */
    private static byte[] relay(int type, byte[] value) {
        int[] body = new int[value.length + 4];
        body[0] = 13;
        body[1] = 4;
        body[2] = type;
        body[3] = 0x80 | value.length;
        for (int i = 0; i < value.length; i++) body[4 + i] = value[i];
        return frame(1, body);
    }

    private static String read(InputStream in, int count) throws Exception {
        byte[] buffer = new byte[count];
        int got = 0;
        while (got < count) {
            int n = in.read(buffer, got, count - got);
            if (n < 0) break;
            got += n;
        }
        return new String(buffer, 0, got, StandardCharsets.US_ASCII);
    }

    /** Runs the main looper until the app wrote to the watch (the relay's reader thread posts there), for up to 5 s. */
    private List<byte[]> framesWithin() throws InterruptedException {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 500 && frames.isEmpty(); i++) {
            Thread.sleep(10);
            frames.addAll(frames());
        }
        return frames;
    }

    /** The watch asks the relay to connect to the test's own server; returns the server's side. */
    private Socket relayTo(ServerSocket server) throws Exception {
        server.setSoTimeout(5000);
        int port = server.getLocalPort();
        watch.notify(watch.fee9, relay(3, new byte[]{127, 0, 0, 1, (byte) port, (byte) (port >> 8)}));
        Socket peer = server.accept();
        peer.setSoTimeout(5000);
        return peer;
    }

    @Test
    public void aRelayRequestConnectsWhereTheWatchSaysAndCarriesBytesBothWays() throws Exception {
        connect();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try (Socket peer = relayTo(server)) {
                peer.getOutputStream().write("pong".getBytes(StandardCharsets.US_ASCII));
                // both sides send at once: the relay's reader has handed "pong" to the main thread
                // when the watch's "ping" is written to the socket
                for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
                watch.fee9.setValue(relay(4, "ping".getBytes(StandardCharsets.US_ASCII)));
                watch.callback.onCharacteristicChanged(watch.gatt, watch.fee9);
                assertEquals("ping", read(peer.getInputStream(), 4));
                byte[] body = {0x23, 13, 4, 0x23, (byte) 0x84, 'p', 'o', 'n', 'g'};
                List<String> got = new ArrayList<>();
                for (byte[] frame : framesWithin()) got.add(WatchSim.hex(frame));
                assertEquals(List.of("AF 03 0B 00 " + WatchSim.hex(body) + " " + WatchSim.hex(crc(body))), got);
                watch.notify(watch.fee9, relay(5, new byte[]{0}));
                assertEquals(-1, peer.getInputStream().read());
            }
        }
    }

    /** AF, control, length, [0x23, index, piece], checksum of [0x23, index, piece]. */
    private static String fragment(int control, int index, byte[] whole, int from, int to) {
        byte[] data = new byte[to - from + 2];
        data[0] = 0x23;
        data[1] = (byte) index;
        System.arraycopy(whole, from, data, 2, to - from);
        return "AF " + String.format("%02X %02X 00 ", control, data.length + 2) + WatchSim.hex(data) + " " + WatchSim.hex(crc(data));
    }

    @Test
    public void longRelayBlocksTravelInFragmentsBothWays() throws Exception {
        connect();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try (Socket peer = relayTo(server)) {
                byte[] block = new byte[300];
                for (int i = 0; i < block.length; i++) block[i] = (byte) i;
                peer.getOutputStream().write(block);
                // the whole body without its header byte: module, command, type, 2 length bytes (LE) follow, length, value;
                // at MTU 247 a fragment carries at most 244 - 15 bytes of it
                byte[] whole = new byte[306];
                System.arraycopy(new byte[]{13, 4, 0x23, 2, 0x2C, 1}, 0, whole, 0, 6);
                System.arraycopy(block, 0, whole, 6, 300);
                List<String> expected = List.of(fragment(0x07, 0, whole, 0, 229), fragment(0x0B, 1, whole, 229, 306));
                List<String> got = new ArrayList<>();
                for (byte[] frame : framesWithin()) got.add(WatchSim.hex(frame));
                assertEquals(expected, got);
                // fragments from the watch: [0x23, index, piece]; the pieces joined are [module, command, type, length, value]
                watch.notify(watch.fee9, frame(0x05, 0x23, 0, 13, 4, 4, 0x86, 'f', 'r'));
                watch.notify(watch.fee9, frame(0x09, 0x23, 1, 'a', 'g', 'm', 'e'));
                assertEquals("fragme", read(peer.getInputStream(), 6));
                watch.notify(watch.fee9, relay(5, new byte[]{0}));
            }
        }
    }

    @Test
    public void aFileRequestIsReadIntoItsTaskAndOffset() throws Exception {
        connect();
        ShadowLog.clear();
        // module 6, command 3, type 1: 16 bytes, the task id in bytes 0-3 and the offset in 8-11 (little-endian)
        watch.notify(watch.fee9, frame(1, 6, 3, 1, 0x90, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0x10, 0, 0, 0, 0, 0, 0));
        String expected = "SPPFileTransManager: sendRequestInfo = FileRequestInfo{taskID=7, offset=4096}";
        boolean logged = false;
        for (int i = 0; i < 500 && !logged; i++) {
            Thread.sleep(10);
            logged = ShadowLog.getLogsForTag("WatchSdk").stream().anyMatch(l -> l.msg.equals(expected));
        }
        assertTrue(logged);
    }
}
