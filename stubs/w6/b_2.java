package w6;

/** Stand-in for Tink's SecretBytes (compile-only: nothing in the app reaches it). */
public class b_2 {
    /** The key material. */
    public y4.a_2 f;
}
