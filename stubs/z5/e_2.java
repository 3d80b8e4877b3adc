package z5;

import android.content.Context;

/** Stand-in for flutter_secure_storage's StorageCipher (compile-only). */
public interface e_2 {
    /** encrypt. */
    byte[] a(byte[] input) throws Exception;

    /** decrypt. */
    byte[] d(byte[] input) throws Exception;

    /** Deletes the stored key. */
    void c(Context context) throws Exception;
}
