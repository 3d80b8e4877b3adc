/*
 * A continuation that rethrows a failed Result on resumption and otherwise returns the resumed
 * value unchanged. As a RestrictedContinuationImpl, it carries no coroutine context.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class ResultPassthrough extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(Object a) {
        ResultKt.throwOnFailure(a);
        return a;
    }

    public ResultPassthrough(Continuation a) {
        super(a);
    }
}
