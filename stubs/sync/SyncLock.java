package sync;

/** Stand-in for the library lock object the LRU cache role of MultiTypeInfo synchronises on (compile-only). */
public final class SyncLock {
    public final int kind;

    public SyncLock(int kind) {
        this.kind = kind;
    }
}
