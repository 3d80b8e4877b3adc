package shared;

/** Stand-in for flutter_secure_storage's backup clean-up after a cipher migration (compile-only: the plugin is not in this build). */
public final class SharedUtils {
    public static void deleteBackup(Object preferences, Object migration, Object store, Object storage) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }
}
