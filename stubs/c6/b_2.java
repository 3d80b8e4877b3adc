package c6;

/**
 * Stand-in for the record plugin's task that runs a stop/cancel action and answers the result
 * (compile-only: nothing in the app reaches it).
 */
public class b_2 implements Runnable {
    public final i_2 action;
    public final d_2 result;
    public final q_2 recorder;
    public final int kind;

    public b_2(i_2 action, d_2 result, q_2 recorder, int kind) {
        this.action = action;
        this.result = result;
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
