package u;

/** Stand-in for AndroidX DataStore SimpleActor's onComplete callback (compile-only: only passed through). */
public class a0_2 {
}
