package app.core;

/** Stand-in for AndroidX's SavedStateRegistryOwner / OnBackPressedDispatcherOwner (compile-only). */
public interface StateOwner {
}
