package c6;

import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the record plugin's result wrapper that answers a method call on the main thread
 * (compile-only: nothing in the app reaches it).
 */
public class d_2 {
    public final MethodChannel.Result result;

    public d_2(MethodChannel.Result result) {
        this.result = result;
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
