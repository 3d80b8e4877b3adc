package c6;

/**
 * Stand-in for the record plugin's permission-result callback wrapping a method-call result
 * (compile-only: nothing in the app reaches it).
 */
public class e_2 {
    public final e7.j_2 result;

    public e_2(e7.j_2 result) {
        this.result = result;
    }
}
