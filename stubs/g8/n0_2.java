package g8;

/** Stand-in for kotlinx.coroutines' Incomplete job state (compile-only: only used in a type test). */
public interface n0_2 {
}
