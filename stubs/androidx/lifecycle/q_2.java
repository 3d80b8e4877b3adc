package androidx.lifecycle;

/** Stand-in for AndroidX's LifecycleOwner (compile-only: nothing in the app reaches it). */
public interface q_2 {
}
