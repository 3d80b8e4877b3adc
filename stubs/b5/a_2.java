package b5;

/** Stand-in for Firebase's @Background executor qualifier (compile-only: nothing in the app reaches it). */
public @interface a_2 {
}
