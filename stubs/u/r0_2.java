package u;

/**
 * Stand-in for AndroidX DataStore SimpleActor's job-completion handler (compile-only: nothing in the
 * app reaches it).
 */
public class r0_2 {
    public final a0_2 onComplete;
    public final Object actor;

    public r0_2(a0_2 onComplete, Object actor) {
        this.onComplete = onComplete;
        this.actor = actor;
    }
}
