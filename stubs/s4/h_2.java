package s4;

/** Stand-in for Tink's HmacParameters.HashType constants (SHA1, SHA224, SHA256, SHA384, SHA512; compile-only). */
public final class h_2 {
    public static final h_2 b = new h_2();
    public static final h_2 c = new h_2();
    public static final h_2 d = new h_2();
    public static final h_2 e = new h_2();
    public static final h_2 f = new h_2();

    private h_2() {
    }
}
