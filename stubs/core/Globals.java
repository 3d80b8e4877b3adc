package core;

import android.content.Context;
import io.flutter.plugin.common.MethodCall;

/** Stand-in for the record plugin's recording-config parser (compile-only: the plugin is not in this build). */
public final class Globals {
    /** The parsed recording config; i is its useLegacy flag. */
    public static final class RecordConfig {
        public boolean i;
    }

    public static RecordConfig readRecordConfig(MethodCall call, Context context) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
