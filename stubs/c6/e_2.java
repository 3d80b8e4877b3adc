package c6;

import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the record plugin's permission-result callback wrapping a method-call result
 * (compile-only: nothing in the app reaches it).
 */
public class e_2 {
    public final MethodChannel.Result result;

    public e_2(MethodChannel.Result result) {
        this.result = result;
    }
}
