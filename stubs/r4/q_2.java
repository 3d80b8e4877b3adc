package r4;

/** Stand-in for Tink's ParametersParser (compile-only: nothing in the app reaches it). */
public class q_2 {
    /** The object identifier the parser is registered under. */
    public y4.a_2 a;
}
