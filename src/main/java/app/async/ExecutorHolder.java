/*
 * Holds a lock object chosen by kind: kind 1 uses a fresh Object and creates a four-thread pool,
 * while any other kind nests a kind-1 holder as its lock.
 */
package app.async;

import java.util.concurrent.Executors;

import tasks.TaskRunner;

public final class ExecutorHolder extends TaskRunner {
    public static volatile ExecutorHolder instance;
    public final Object lock;

    public ExecutorHolder(int kind) {
        switch (kind) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new PoolThreadFactory());
                return;
            default:
                this.lock = new ExecutorHolder(1);
                return;
        }
    }
}
