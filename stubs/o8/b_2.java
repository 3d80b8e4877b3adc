package o8;

/** Stand-in for kotlinx.coroutines' Mutex (compile-only: nothing in the app reaches it). */
public class b_2 {

    /** lock() (a suspend function in the library). */
    public void c() {
        throw new UnsupportedOperationException("kotlinx.coroutines is not part of this build");
    }

    /** unlock(owner). */
    public void e(Object owner) {
        throw new UnsupportedOperationException("kotlinx.coroutines is not part of this build");
    }
}
