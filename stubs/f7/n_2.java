package f7;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: the method name and its arguments, as the messenger stand-in delivers them. */
public final class n_2 {
    /** The method name (MethodCall.method). */
    public final String a;
    public final Object arguments;

    public n_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** MethodCall.argument(key): null without arguments, the Map entry for a Map, otherwise ClassCastException. */
    public Object a(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        throw new ClassCastException();
    }

    /** The same lookup under the name BleCommandTask uses. */
    public Object get(String key) {
        return a(key);
    }
}
