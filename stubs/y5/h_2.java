package y5;

/**
 * Stand-in for flutter_secure_storage's options/config (compile-only: nothing in the app reaches
 * it). Both the AES-GCM storage cipher (c()) and FlutterSecureStorage (its field a) read it.
 */
public class h_2 {
    /** Read by the migration's backup deletion; its meaning is unknown. */
    public Object c;

    /** resetOnError. */
    public boolean d;

    /** The SharedPreferences file name. */
    public String c() {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }
}
