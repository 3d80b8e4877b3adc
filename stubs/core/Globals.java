package core;

import android.content.Context;

/** Stand-in for the record plugin's recording-config parser (compile-only: the plugin is not in this build). */
public final class Globals {
    /** The parsed recording config; i is its useLegacy flag. */
    public static final class RecordConfig {
        public boolean i;
    }

    public static RecordConfig readRecordConfig(f7.n_2 call, Context context) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
