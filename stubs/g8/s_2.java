package g8;

/** Stand-in for kotlinx.coroutines' Job.Key (compile-only: nothing in the app reaches it). */
public final class s_2 implements kotlin.coroutines.CoroutineContext.Key<q0_2> {
    public static final s_2 g = new s_2();

    private s_2() {
    }
}
