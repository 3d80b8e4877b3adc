package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A test with the app started, Dart listening on the events, and a watch in range. */
public abstract class WatchTestBase {
    protected Application app;
    protected DartSide dart;
    protected WatchSim watch;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        dart = new DartSide().listen();
        watch = new WatchSim(app);
    }

    protected static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** Runs the connect call the way Dart does and plays the watch through the link set-up. */
    protected void connect() {
        dart.messenger.invokeMethod(DartSide.METHOD, "connect", args("mac", WatchSim.MAC, "name", "Jam"));
        watch.attach("WATCH-V1");
        DartSide.wait(1000);
        watch.negotiateMtu(247);
        assertEquals("CONNECTED", dart.last("connection_state"));
        watch.takeFrames();
    }

    /** The frames written since the last check, as hex. */
    protected List<byte[]> frames() {
        return watch.takeFrames();
    }

    /** The frames written since the last look, as hex. */
    protected List<String> sent() {
        List<String> hex = new ArrayList<>();
        for (byte[] frame : frames()) hex.add(WatchSim.hex(frame));
        return hex;
    }

    /** Runs a call that must answer without an error; returns the frames it wrote, as hex. */
    protected List<String> send(String method, Object... keyValues) {
        return sendArgs(method, args(keyValues));
    }

    private List<String> sendArgs(String method, Map<String, Object> args) {
        DartMessenger.Reply reply = dart.call(method, args);
        assertTrue(method, reply.replied);
        assertNull(method + " " + reply.errorMessage, reply.errorCode);
        return sent();
    }

    /** The same, with the frames joined by " | ". */
    protected String call(String method, Map<String, Object> args) {
        return String.join(" | ", sendArgs(method, args));
    }

    /** Lets every watchdog fall due: none of the calls so far may end without its reply. */
    protected void assertNoTimeouts() {
        DartSide.wait(6000);
        for (String event : dart.events()) assertFalse(event, event.contains("NO_RESPONSE"));
    }
}
