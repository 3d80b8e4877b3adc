package a8;

/** Stand-in for Kotlin's TypeIntrinsics (compile-only: nothing in the app reaches it). */
public final class r_2 {

    /** beforeCheckcastToFunctionOfArity: only Function2 (z7.p_2) exists in this build. */
    public static void a(int arity, Object function) {
        if (function != null && !(arity == 2 && function instanceof z7.p_2)) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to a function of arity " + arity);
        }
    }
}
