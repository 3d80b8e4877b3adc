package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Flutter "kind" class whose kind 1 is FlutterEngineCache: b is the instance, a the engines by key. */
public final class h_2 {
    public static h_2 b;

    public final int kind;
    public final Map a;

    public h_2(int kind) {
        this.kind = kind;
        this.a = new HashMap();
    }
}
