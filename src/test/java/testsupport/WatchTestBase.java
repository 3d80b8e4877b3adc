package testsupport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
}
