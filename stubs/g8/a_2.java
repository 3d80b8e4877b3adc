package g8;

/** Stand-in for kotlinx.coroutines' AbstractCoroutine (compile-only: nothing in the app reaches it). */
public abstract class a_2<T> implements kotlin.coroutines.Continuation<T> {
}
