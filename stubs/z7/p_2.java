package z7;

/** Stand-in for Kotlin's Function2 (compile-only: nothing in the app reaches it). */
public interface p_2<P1, P2, R> {
    /** invoke. */
    R g(P1 p1, P2 p2);
}
