package f7;

/** Stand-in for Flutter's MethodChannel.MethodCallHandler. */
public interface o_2 {
    void onMethodCall(io.flutter.plugin.common.MethodCall call, e7.j_2 result);
}
