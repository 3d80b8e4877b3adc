package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel, for its nested types only; the channel itself is
 * channel.AlertSink.
 */
public final class MethodChannel {

    private MethodChannel() {
    }

    /**
     * Stand-in for MethodChannel.Result. A wrapping result keeps the Result it wraps in delegate;
     * the engine's own results leave delegate null.
     */
    public abstract static class Result {
        public Result delegate;

        public abstract void notImplemented();

        public abstract void error(String errorCode, String errorMessage, Object errorDetails);

        public abstract void success(Object result);
    }

    /** Stand-in for MethodChannel.MethodCallHandler. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
