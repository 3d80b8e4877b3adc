package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dart.DartMessenger;

import host.EngineHolder;

import io.flutter.plugin.platform.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays the Dart UI: method calls and event listening through the engine's messenger stand-in. */
public final class DartSide {
    public static final String METHOD = "id.co.cyvafen.crpprobe/method";
    public static final String EVENTS = "id.co.cyvafen.crpprobe/events";

    public final DartMessenger messenger;
    public DartMessenger.EventStream events;

    public DartSide() {
        EngineHolder engine = (EngineHolder) h_2.b.a.get("sw_halal_pendamping_engine");
        messenger = engine.dartExecutor.messenger;
    }

    public DartSide listen() {
        events = messenger.listen(EVENTS, null);
        return this;
    }

    /** A call on the watch method channel; the main looper runs until idle before the reply is read. */
    public DartMessenger.Reply call(String method, Map<String, Object> args) {
        return call(METHOD, method, args);
    }

    public DartMessenger.Reply call(String channel, String method, Object args) {
        DartMessenger.Reply reply = messenger.invokeMethod(channel, method, args);
        idle();
        return reply;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets main-thread time pass, running what falls due. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The events received so far as "label detail". */
    public List<String> events() {
        idle();
        List<String> out = new ArrayList<>();
        for (Object event : events.events) {
            Map map = (Map) event;
            out.add(map.get("label") + " " + map.get("detail"));
        }
        return out;
    }

    /** The detail of the last event with this label, or null. */
    public String last(String label) {
        String found = null;
        for (String event : events()) {
            if (event.startsWith(label + " ")) found = event.substring(label.length() + 1);
        }
        return found;
    }
}
