package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BasicMessageChannel, for its nested types only (compile-only); the
 * channel's own role is a kind of app.util.MultiTaskHelper.
 */
public final class BasicMessageChannel {

    private BasicMessageChannel() {
    }

    /** Stand-in for BasicMessageChannel.MessageHandler (only passed through). */
    public interface MessageHandler {
    }

    /** Stand-in for BasicMessageChannel.Reply (only passed through). */
    public interface Reply {
    }

    /** Stand-in for BasicMessageChannel's IncomingReplyHandler, constructed with a kind. */
    public static final class IncomingReplyHandler {
        public final int kind;
        public final Object channel;
        public final Object callback;

        public IncomingReplyHandler(int kind, Object channel, Object callback) {
            this.kind = kind;
            this.channel = channel;
            this.callback = callback;
        }
    }
}
