package g8;

/** Stand-in for kotlinx.coroutines' CompletableDeferredImpl (compile-only: nothing in the app reaches it). */
public class l extends x0_2 {
    public final boolean active;

    public l(boolean active) {
        this.active = active;
    }

    /** complete(value). */
    public boolean I(Object value) {
        throw new UnsupportedOperationException("kotlinx.coroutines is not part of this build");
    }
}
