package n7;

/** Stand-in for javax.inject.Provider as used by datatransport's factories (compile-only). */
public interface a_2 {
    Object get();
}
