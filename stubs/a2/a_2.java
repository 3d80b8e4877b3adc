package a2;

import c5.t_2;

/** Stand-in for Firebase's ComponentContainer (compile-only: nothing in the app reaches it). */
public interface a_2 {
    /** get(qualified). */
    <T> T h(t_2<T> qualified);
}
