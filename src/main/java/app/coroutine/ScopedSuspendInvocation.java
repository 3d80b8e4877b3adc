/*
 * Runs a two-argument suspend block once, passing the stored context object and itself as
 * continuation, within the given CoroutineContext. state moves from 0 to 1 to 2. The first resume
 * starts the block, the second delivers its result if it suspended, and any later resume goes to
 * n_2.i.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import s4.n_2;

import kotlin.jvm.functions.Function2;

public final class ScopedSuspendInvocation extends ContinuationImpl {
    public final Function2 block;
    public final g8.a_2 context;
    public int state;

    public ScopedSuspendInvocation(g8.a_2 a, CoroutineContext v, Function2 b, g8.a_2 v2) {
        super(a, v);
        this.block = b;
        this.context = v2;
    }

    @Override
    public final Object invokeSuspend(Object v) {
        switch (state) {
            case 0:
                // state advances before the call, so if the block suspends, the next resume lands
                // in case 1.
                state = 1;
                ResultKt.throwOnFailure(v);
                Function2 r0_1 = this.block;
                // Checks that block is a function of arity 2 before it is invoked.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(r0_1, 2);
                return r0_1.invoke(this.context, this);
            case 1:
                state = 2;
                ResultKt.throwOnFailure(v);
                return v;
            default:
                n_2.i("This coroutine had already completed");
                return null;
        }
    }
}
