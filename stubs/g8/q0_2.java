package g8;

/** Stand-in for kotlinx.coroutines' Job (compile-only: nothing in the app reaches it). */
public interface q0_2 extends kotlin.coroutines.CoroutineContext.Element {
    /** invokeOnCompletion(handler). */
    void k(Object handler);
}
