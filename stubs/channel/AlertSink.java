package channel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's MethodChannel (kind 1) and EventChannel (kind 0) in one class, as the app
 * constructs them. Handlers are registered with the messenger under the channel
 * name; invoke is MethodChannel.invokeMethod toward Dart, which dart.DartMessenger records.
 */
public final class AlertSink {
    public final BinaryMessenger messenger;
    public final String name;
    public final int kind;

    public AlertSink(BinaryMessenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.kind = kind;
    }

    public void setMethodHandler(MethodChannel.MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void setStreamHandler(EventChannel.StreamHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    /** invokeMethod: the only messenger in this build is dart.DartMessenger. */
    public void invoke(String method, Object arguments, MethodChannel.Result result) {
        ((dart.DartMessenger) messenger).callFromNative(name, method, arguments);
    }
}
