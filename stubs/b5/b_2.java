package b5;

/** Stand-in for Firebase's @Blocking executor qualifier (compile-only: nothing in the app reaches it). */
public @interface b_2 {
}
