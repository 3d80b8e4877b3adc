package j4;

/** Stand-in for Tink's AEAD parameter Variant constants (compile-only: nothing in the app reaches it). */
public final class j_2 {
    public static final j_2 h = new j_2();
    public static final j_2 i = new j_2();
    public static final j_2 j = new j_2();

    private j_2() {
    }
}
