package g8;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Stand-in for kotlinx.coroutines' JobSupport (compile-only: nothing in the app reaches it). */
public class x0_2 {
    /** The updater of the job state. */
    public static final AtomicReferenceFieldUpdater<x0_2, Object> f =
            AtomicReferenceFieldUpdater.newUpdater(x0_2.class, Object.class, "state");

    private volatile Object state;

    /** initParentJob. */
    public void F(q0_2 parent) {
        throw new UnsupportedOperationException("kotlinx.coroutines is not part of this build");
    }
}
