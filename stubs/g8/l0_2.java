package g8;

import java.util.concurrent.Executor;

/** Stand-in for kotlinx.coroutines' ExecutorCoroutineDispatcherImpl (compile-only: nothing in the app reaches it). */
public class l0_2 {
    public final Executor executor;

    public l0_2(Executor executor) {
        this.executor = executor;
    }
}
