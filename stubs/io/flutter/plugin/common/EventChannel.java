package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's EventChannel, for its nested types only; the channel itself is
 * channel.AlertSink.
 */
public final class EventChannel {

    private EventChannel() {
    }

    /** Stand-in for EventChannel.EventSink. */
    public interface EventSink {
        void success(Object event);
    }

    /** Stand-in for EventChannel.StreamHandler (here onCancel takes no argument). */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel();
    }
}
