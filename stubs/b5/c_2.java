package b5;

/** Stand-in for Firebase's @Lightweight executor qualifier (compile-only: nothing in the app reaches it). */
public @interface c_2 {
}
