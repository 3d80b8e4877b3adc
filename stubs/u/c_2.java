package u;

/** Stand-in for AndroidX DataStore's State (compile-only: only used as a type). */
public class c_2 {
}
