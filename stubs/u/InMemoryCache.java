package u;

/**
 * Stand-in for AndroidX DataStore's DataStoreInMemoryCache (the type of d0_2.m; its obfuscated name
 * does not appear in the tree). Compile-only: nothing in the app reaches it.
 */
public class InMemoryCache {

    /** tryUpdate. */
    public void z(c_2 newState) {
        throw new UnsupportedOperationException("AndroidX DataStore is not part of this build");
    }
}
