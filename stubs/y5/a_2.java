package y5;

/** Stand-in for a static check the library applies to a success value (identity unknown; compile-only). */
public final class a_2 {

    public static void n(Object value) {
        throw new UnsupportedOperationException("flutter_secure_storage is not part of this build");
    }
}
