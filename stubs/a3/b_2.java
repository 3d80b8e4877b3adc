package a3;

/** Stand-in for dagger's Factory / javax.inject.Provider as used by datatransport (compile-only). */
public interface b_2 {
    Object get();
}
