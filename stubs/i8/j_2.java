package i8;

/** Stand-in for kotlinx.coroutines' Channel(capacity, ...) factory (compile-only: nothing in the app reaches it). */
public final class j_2 {

    public static Object a(int capacity, Object onBufferOverflow, int defaultsMask) {
        throw new UnsupportedOperationException("kotlinx.coroutines is not part of this build");
    }
}
