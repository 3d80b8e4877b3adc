package y5;

import android.content.SharedPreferences;

/**
 * Stand-in for flutter_secure_storage's state of a biometric-to-biometric migration (compile-only:
 * nothing in the app reaches it).
 */
public class c_2 {
    /** The preferences holding the data. */
    public SharedPreferences h;

    /** Passed to the backup deletion; its type is unknown. */
    public Object i;

    /** The store handle. */
    public o3.b0_2 j;

    /** The caller's callback. */
    public j_2 k;

    /** The storage being migrated. */
    public g_2 l;
}
