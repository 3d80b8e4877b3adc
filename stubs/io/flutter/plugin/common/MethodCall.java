package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: the method name and its arguments, as the messenger stand-in delivers them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key: null without arguments, the Map entry for a Map, otherwise ClassCastException. */
    public Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        throw new ClassCastException();
    }
}
