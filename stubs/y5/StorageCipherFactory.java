package y5;

import android.content.Context;

import javax.crypto.Cipher;

/**
 * Stand-in for flutter_secure_storage's StorageCipherFactory (the type of y5.g_2.e). Compile-only: nothing in the app reaches it.
 */
public class StorageCipherFactory {

    /** The storage cipher for the current algorithm, built on the given cipher. */
    public z5.e_2 f(Context context, Cipher cipher) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }

    /** Whether the key of the saved algorithm is to be deleted after a migration (as the migration reads it). */
    public boolean c() {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }

    /** The key cipher of the saved algorithm. */
    public KeyCipher g(Context context) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }
}
