/*
 * Checks the watchdog that each watch call gets: without a watch the call is refused, otherwise
 * its frame is sent, Dart gets an immediate empty reply, and a five-second timer reports
 * NO_RESPONSE under the call's name unless a reply with that name comes first. Robolectric's
 * main-looper shadow advances the clock, so no real time passes.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dart.DartMessenger;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.WatchSim;
import testsupport.WatchTestBase;

@RunWith(RobolectricTestRunner.class)
public class RunWithTimeoutTest extends WatchTestBase {

    @Test
    public void withoutAWatchTheCallIsRefused() {
        DartMessenger.Reply reply = dart.call("queryGoalStep", null);
        assertEquals("NOT_CONNECTED", reply.errorCode);
    }

    @Test
    public void aReplyUnderTheCallsNameEndsItsWatchdog() {
        connect();
        DartMessenger.Reply reply = dart.call("queryGoalStep", null);
        assertTrue(reply.replied);
        assertNull(reply.errorCode);
        List<byte[]> frames = frames();
        assertEquals("FE EA 10 05 26", WatchSim.hex(frames.get(frames.size() - 1)));
        // 0x10,0x27 read little-endian is 0x2710, which is 10000.
        watch.reply(0x26, 0x10, 0x27);
        assertEquals("10000", dart.last("queryGoalStep"));
        // Six seconds is past the five-second limit; since the value is unchanged, the reply has
        // stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("10000", dart.last("queryGoalStep"));
    }

    @Test
    public void withoutAReplyTheWatchdogReportsNoResponse() {
        connect();
        dart.call("queryGoalStep", null);
        // Exactly five seconds is enough to fire the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("NO_RESPONSE watchdog 5", dart.last("queryGoalStep"));
    }
}
