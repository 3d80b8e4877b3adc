/*
 * Runs the same three-step state machine as ScopedSuspendInvocation, invoking the block with
 * receiver and itself, but as a RestrictedContinuationImpl with no coroutine context of its own.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.jvm.internal.TypeIntrinsics;

import s4.n_2;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

import kotlin.jvm.functions.Function2;

public final class SuspendInvocation extends RestrictedContinuationImpl {
    public final Function2 block;
    public int state;
    public final g8.a_2 receiver;

    public SuspendInvocation(g8.a_2 a, g8.a_2 v, Function2 b) {
        super(a);
        this.block = b;
        this.receiver = v;
    }

    @Override
    public final Object invokeSuspend(Object v) {
        switch (state) {
            case 0:
                // Set before invoking, so a suspended block resumes into case 1, which rethrows a
                // failure or returns the value.
                state = 1;
                ResultKt.throwOnFailure(v);
                Function2 r0_1 = this.block;
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(r0_1, 2);
                return r0_1.invoke(this.receiver, this);
            case 1:
                state = 2;
                ResultKt.throwOnFailure(v);
                // state 2 marks the invocation finished, so any further resume reaches the default
                // case.
                return v;
            default:
                n_2.i("This coroutine had already completed");
                return null;
        }
    }
}
