package tasks;

import java.util.concurrent.ThreadFactory;

/** Stand-in for AndroidX arch-core's TaskExecutor (compile-only: nothing in the app reaches it). */
public abstract class TaskRunner {

    /** Stand-in for DefaultTaskExecutor's disk-IO thread factory. */
    public static class PoolThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable);
        }
    }
}
