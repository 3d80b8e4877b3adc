package u;

/**
 * Stand-in for AndroidX DataStore's DataStoreInMemoryCache (the type of d0_2.m). Compile-only: nothing in the app reaches it.
 */
public class InMemoryCache {

    /** tryUpdate. */
    public void z(c_2 newState) {
        throw new UnsupportedOperationException("AndroidX DataStore is not part of this build");
    }
}
