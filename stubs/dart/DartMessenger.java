package dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Flutter's DartMessenger, the messenger of the engine's DartExecutor. There is no
 * Dart VM and no codec: a channel's handler object (a MethodCallHandler or StreamHandler) is kept
 * per channel name, and a test or the start example plays the Dart side through this class:
 * <ul>
 *   <li>{@link #invokeMethod} delivers a method call to the channel's MethodCallHandler and returns
 *       the {@link Reply} that handler answers; the app may answer later (e.g. after a Handler
 *       post), so read the reply after running the main looper.</li>
 *   <li>{@link #listen} hands the channel's StreamHandler an {@link EventStream}, whose events the
 *       caller reads from {@link EventStream#events}.</li>
 *   <li>{@link #callsToDart} records the calls the app makes toward Dart (channel.AlertSink.invoke).</li>
 * </ul>
 */
public final class DartMessenger implements BinaryMessenger {
    /** Handler per channel name: a MethodCallHandler for a method channel, a StreamHandler for an event channel. */
    public final Map<String, Object> handlers = new ConcurrentHashMap<>();
    /** The stream each event channel is currently listened on. */
    public final Map<String, EventStream> activeStreams = new ConcurrentHashMap<>();
    /** Method calls the app made toward Dart, oldest first. */
    public final List<Call> callsToDart = new CopyOnWriteArrayList<>();

    /** setMessageHandler: a null handler unregisters the channel. */
    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** send: binary messages need a codec and a Dart side to read them; neither is in this build. */
    @Override
    public void send(String channel, ByteBuffer message, Object reply) {
        throw new UnsupportedOperationException("binary messages toward Dart are not part of this build");
    }

    /** setMessageHandler with a task queue: the queue is ignored, calls run on the caller's thread. */
    @Override
    public void setMessageHandler(String channel, Object handler, y0.e_2 taskQueue) {
        setMessageHandler(channel, handler);
    }

    /**
     * Dart's MethodChannel.invokeMethod: delivers the call to the channel's MethodCallHandler on this
     * thread.
     * With no handler on the channel the reply is not-implemented (Dart's MissingPluginException).
     * A RuntimeException from the handler becomes the error reply ("error", its message, its stack
     * trace), as in the engine.
     */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        Object handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            throw new IllegalStateException("channel " + channel + " has no method handler: " + handler);
        }
        try {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
        return reply;
    }

    /**
     * Dart's receiveBroadcastStream().listen: hands the channel's StreamHandler a new EventStream. A
     * stream already listened on that channel is cancelled first, as in the engine.
     */
    public EventStream listen(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            throw new IllegalStateException("channel " + channel + " has no stream handler: " + handler);
        }
        EventStream previous = activeStreams.get(channel);
        if (previous != null) {
            previous.cancel();
        }
        EventStream stream = new EventStream(this, channel, (EventChannel.StreamHandler) handler);
        activeStreams.put(channel, stream);
        stream.handler.onListen(arguments, stream);
        return stream;
    }

    /** A call toward Dart (channel.AlertSink.invoke): recorded. */
    public void callFromNative(String channel, String method, Object arguments) {
        callsToDart.add(new Call(channel, method, arguments));
    }

    /** The Result a method call hands to the app; answered once (a second answer throws, as in the engine). */
    public static final class Reply extends MethodChannel.Result {
        public volatile boolean replied;
        /** success value */
        public volatile Object result;
        /** error; errorCode stays null for success and not-implemented */
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;
        /** notImplemented */
        public volatile boolean notImplemented;

        @Override
        public synchronized void notImplemented() {
            checkNotReplied();
            notImplemented = true;
            replied = true;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            checkNotReplied();
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            replied = true;
        }

        @Override
        public synchronized void success(Object result) {
            checkNotReplied();
            this.result = result;
            replied = true;
        }

        private void checkNotReplied() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
        }

        @Override
        public String toString() {
            if (!replied) return "Reply(pending)";
            if (notImplemented) return "Reply(notImplemented)";
            if (errorCode != null) return "Reply(error " + errorCode + ": " + errorMessage + ", " + errorDetails + ")";
            return "Reply(success " + result + ")";
        }
    }

    /** The EventSink handed to a stream handler; events reach {@link #events} until it is cancelled. */
    public static final class EventStream implements EventChannel.EventSink {
        public final DartMessenger messenger;
        public final String channel;
        public final EventChannel.StreamHandler handler;
        public final List<Object> events = new CopyOnWriteArrayList<>();
        public volatile boolean cancelled;

        EventStream(DartMessenger messenger, String channel, EventChannel.StreamHandler handler) {
            this.messenger = messenger;
            this.channel = channel;
            this.handler = handler;
        }

        /** Events sent after cancel are dropped, as the engine drops them for an ended stream. */
        @Override
        public void success(Object event) {
            if (!cancelled) {
                events.add(event);
            }
        }

        /** Dart's subscription.cancel(): the stream handler's onCancel runs once. */
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            messenger.activeStreams.remove(channel, this);
            handler.onCancel();
        }
    }

    /** One method call toward Dart. */
    public static final class Call {
        public final String channel;
        public final String method;
        public final Object arguments;

        public Call(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + "#" + method + "(" + arguments + ")";
        }
    }
}
