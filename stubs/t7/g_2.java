package t7;

import r7.c_2;

/** Stand-in for Kotlin's RestrictedContinuationImpl (compile-only: nothing in the app reaches it). */
public abstract class g_2 implements c_2<Object> {
    public final c_2 completion;

    public g_2(c_2 completion) {
        this.completion = completion;
    }

    /** invokeSuspend(result). */
    public abstract Object k(Object result);
}
