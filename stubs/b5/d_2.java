package b5;

/** Stand-in for Firebase's @UiThread executor qualifier (compile-only: nothing in the app reaches it). */
public @interface d_2 {
}
