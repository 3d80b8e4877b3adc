package u;

/** Stand-in for AndroidX DataStore's DataStoreImpl (compile-only: nothing in the app reaches it). */
public class d0_2 {
    /** inMemoryCache. */
    public InMemoryCache m;

    /** The inter-process coordinator. */
    public InterProcessCoordinator h() {
        throw new UnsupportedOperationException("AndroidX DataStore is not part of this build");
    }

    /** readDataOrHandleCorruption (a suspend function in the library). */
    public static Object e(d0_2 dataStore, boolean hasWriteFileLock) {
        throw new UnsupportedOperationException("AndroidX DataStore is not part of this build");
    }
}
