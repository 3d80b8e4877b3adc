package t7;

import r7.g_2;

/** Stand-in for Kotlin's ContinuationImpl (compile-only: nothing in the app reaches it). */
public abstract class c_2 implements r7.c_2<Object> {
    public final r7.c_2 completion;
    public final g_2 context;

    public c_2(r7.c_2 completion, g_2 context) {
        this.completion = completion;
        this.context = context;
    }

    /** invokeSuspend(result). */
    public abstract Object k(Object result);
}
