package y0;

/**
 * Stand-in for a "kind" class whose roles include Flutter's BinaryMessenger.TaskQueue
 * (compile-only: nothing in the app reaches it).
 */
public class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
