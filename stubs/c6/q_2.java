package c6;

import android.content.Context;

/** Stand-in for the record plugin's RecorderWrapper (compile-only: nothing in the app reaches it). */
public class q_2 {
    /** The thread the recorder's actions run on. */
    public RecorderThread a;

    /** The recorder's state event channel. */
    public EventChannel e;

    /** The recorder's record-data event channel. */
    public EventChannel f;

    public q_2(Context context, String recorderId, io.flutter.plugin.common.BinaryMessenger messenger) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }

    /** Runs the action against the recorder and answers through the result. */
    public void b(d_2 result, l action) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
