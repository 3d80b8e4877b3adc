package g7;

/**
 * Stand-in for a "kind" class; kind 24 is AndroidX DataStore SimpleActor's message counter
 * (compile-only: nothing in the app reaches it).
 */
public class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
