package g8;

/** Stand-in for kotlinx.coroutines' CoroutineScope (compile-only: nothing in the app reaches it). */
public interface t_2 {
    /** coroutineContext. */
    kotlin.coroutines.CoroutineContext g();
}
