/*
 * Performs the same passthrough as ResultPassthrough, but is built on ContinuationImpl with the
 * given CoroutineContext, so it resumes within that context.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopedResultPassthrough extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object a) {
        // A failed Result throws its exception here instead of being returned.
        ResultKt.throwOnFailure(a);
        return a;
    }

    public ScopedResultPassthrough(Continuation a, CoroutineContext v) {
        super(a, v);
    }
}
