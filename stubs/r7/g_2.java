package r7;

/** Stand-in for Kotlin's CoroutineContext (compile-only: nothing in the app reaches it). */
public interface g_2 {
    /** get(key): the element of this context under the key. */
    Object p(Object key);
}
