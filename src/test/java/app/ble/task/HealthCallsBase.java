package app.ble.task;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/**
 * The health-call tests: a connected watch, and the phone in GMT+8, the zone the watch's clock is
 * kept in, so a watch timestamp reads back unchanged.
 */
abstract class HealthCallsBase extends WatchTestBase {
    private TimeZone zone;

    @Before
    public void connectInWatchZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        connect();
    }
    /** The error code a call answers with. */
    protected String error(String method, Object... keyValues) {
        return dart.call(method, args(keyValues)).errorCode;
    }

    /** Lets the 5 s watchdogs fall due; returns the last event under the name, or null. */
    protected String afterWatchdog(String name) {
        DartSide.wait(5100);
        return dart.last(name);
    }

    /** The watch's reply, one frame per call: FE EA 10 len cmd payload. */
    protected void reply(int cmd, int... payload) {
        watch.reply(cmd, payload);
    }

    /** Local midnight, moved by days. */
    protected static long midnight(int days) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTimeInMillis();
    }

    /** Minutes since local midnight now. */
    protected static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** n comma-separated slots: value in [from, to), other elsewhere. */
    protected static String slots(int n, int from, int to, String value, String other) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(i > 0 ? "," : "").append(i >= from && i < to ? value : other);
        return out.toString();
    }

    /** The events under a label, in order, as "label detail". */
    protected List<String> events(String label) {
        List<String> out = new ArrayList<>();
        for (String event : dart.events()) if (event.startsWith(label + " ")) out.add(event);
        return out;
    }

    /** A little-endian 32-bit value as four payload ints. */
    protected static int[] le32(long value) {
        return new int[]{(int) (value & 0xFF), (int) (value >> 8 & 0xFF), (int) (value >> 16 & 0xFF), (int) (value >> 24 & 0xFF)};
    }

    protected static int[] cat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] out = new int[n];
        int i = 0;
        for (int[] p : parts) for (int v : p) out[i++] = v;
        return out;
    }
}
