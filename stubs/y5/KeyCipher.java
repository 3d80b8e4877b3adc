package y5;

/**
 * Stand-in for flutter_secure_storage's KeyCipher (what StorageCipherFactory.g returns).
 * Compile-only.
 */
public interface KeyCipher {
    /** Deletes the key from the Android KeyStore. */
    void e() throws Exception;
}
