/*
 * Checks app start-up under Robolectric: the Application is the app's own class, an engine sits
 * under a fixed key with its Dart entrypoint already run, and each method channel answers through
 * DartSide. The second test checks that MainActivity runs on that same engine object and registers
 * itself with the watch bridge.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import dart.DartMessenger;

import host.EngineHolder;

import io.flutter.plugin.platform.h_2;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsTheEngineWithTheAppChannelsAndCachesIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PendampingApplication);
        // The key must be the one DartSide reads and the second test compares against, or engine
        // is null here.
        EngineHolder engine = (EngineHolder) h_2.b.a.get("sw_halal_pendamping_engine");
        assertNotNull(engine);
        assertTrue("the Dart entrypoint ran once", engine.dartExecutor.executing);
        DartSide dart = new DartSide().listen();
        Map state = (Map) dart.call("bluetoothState", null).result;
        assertNotNull(state.get("bluetoothEnabled"));
        // An unknown method on each of the three channels must come back as not implemented rather
        // than as an error or with no reply.
        assertTrue(dart.call("noSuchMethod", null).notImplemented);
        assertTrue(dart.call("id.co.cyvafen.flutter_sw_halal_pendamping/notifikasi", "nope", null).notImplemented);
        assertTrue(dart.call("id.co.cyvafen.nadisafar/push", "nope", null).notImplemented);
        // A Java-side event must reach the stream opened by listen(); last returns the detail of
        // the newest event carrying that label.
        PendampingApplication.watchBridge.sendEvent("hello", "world");
        assertEquals("world", dart.last("hello"));
        // With the switch never turned on, the state call still answers with no error code.
        assertNull("the monitoring switch is off", dart.call("backgroundServiceState", null).errorCode);
    }

    @Test
    public void mainActivityRunsOnTheCachedEngineAndRegistersWithTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(h_2.b.a.get("sw_halal_pendamping_engine"), activity.engine);
        assertEquals(activity, PendampingApplication.watchBridge.mainActivity);
    }
}
