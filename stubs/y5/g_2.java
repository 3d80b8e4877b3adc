package y5;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Stand-in for flutter_secure_storage's FlutterSecureStorage (compile-only: nothing in the app reaches it). */
public class g_2 {
    /** Options. */
    public h_2 a;

    public Context b;

    /** The storage cipher in use. */
    public z5.e_2 d;

    /** The storage cipher factory. */
    public StorageCipherFactory e;

    /** Updates the stored algorithm markers to the current ones. */
    public void A(o3.b0_2 store) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }

    /** Deletes all data. */
    public void e(o3.b0_2 store, j_2 callback) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }

    /** Encrypts every entry of data with the cipher and writes it to the preferences. */
    public static void f(Map<?, ?> data, SharedPreferences preferences, z5.e_2 cipher) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }

    /** Clears the migration state of the store. */
    public static void z(o3.b0_2 store) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }
}
