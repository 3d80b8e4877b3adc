package f7;

/** Stand-in for Flutter's MethodChannel.MethodCallHandler (onMethodCall is v). */
public interface o_2 {
    void v(n_2 call, e7.j_2 result);
}
