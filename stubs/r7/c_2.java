package r7;

/** Stand-in for Kotlin's Continuation (compile-only: nothing in the app reaches it). */
public interface c_2<T> {
}
