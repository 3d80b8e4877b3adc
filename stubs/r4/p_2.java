package r4;

/** Stand-in for Tink's OutputPrefixUtil (compile-only: nothing in the app reaches it). */
public final class p_2 {
    /** The empty output prefix. */
    public static final y4.a_2 a = new y4.a_2(new byte[0]);

    /** An output prefix derived from the key id. */
    public static y4.a_2 a(Integer idRequirement) {
        throw new UnsupportedOperationException("Tink is not part of this build");
    }

    /** An output prefix derived from the key id. */
    public static y4.a_2 b(Integer idRequirement) {
        throw new UnsupportedOperationException("Tink is not part of this build");
    }
}
