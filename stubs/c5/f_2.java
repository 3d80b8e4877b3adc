package c5;

/** Stand-in for Firebase's ComponentFactory (compile-only: nothing in the app reaches it). */
public interface f_2<T> {
    /** create(container). */
    T d(a2.a_2 container);
}
