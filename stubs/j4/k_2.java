package j4;

/** Stand-in for Tink's AesCtrHmacAeadParameters (compile-only: nothing in the app reaches it). */
public class k_2 {
    /** AES key size in bytes. */
    public int a;

    /** HMAC key size in bytes. */
    public int b;

    /** Variant. */
    public j_2 e;

    /** hasIdRequirement. */
    public boolean a() {
        throw new UnsupportedOperationException("Tink is not part of this build");
    }
}
