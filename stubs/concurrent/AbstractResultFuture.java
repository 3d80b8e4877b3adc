package concurrent;

/** Stand-in for AndroidX futures' AbstractResolvableFuture internals; compile-only. */
public abstract class AbstractResultFuture {
    /** The value stored for a null result. */
    public static final Object NULL = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    public static void complete(AbstractResultFuture future) {
        throw new UnsupportedOperationException("AndroidX futures are not part of this build");
    }

    /** Stand-in for AbstractResolvableFuture.AtomicHelper; compile-only. */
    public static final class AtomicHelper {
        public boolean casValue(AbstractResultFuture future, Object expect, Object update) {
            throw new UnsupportedOperationException("AndroidX futures are not part of this build");
        }
    }
}
