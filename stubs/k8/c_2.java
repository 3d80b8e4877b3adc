package k8;

/** Stand-in for the suspend lambda AndroidX DataStore's SimpleActor consumes messages with (compile-only: only used as a type). */
public class c_2 {
}
