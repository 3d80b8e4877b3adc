package r4;

/** Stand-in for Tink's KeyParser (compile-only: nothing in the app reaches it). */
public class b_2 {
    /** The object identifier the parser is registered under. */
    public y4.a_2 a;
}
