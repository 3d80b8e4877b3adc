package c6;

/** Stand-in for the record plugin's dispose task (compile-only: nothing in the app reaches it). */
public class k_2 implements Runnable {
    public final q_2 recorder;
    public final d_2 result;

    public k_2(q_2 recorder, d_2 result) {
        this.recorder = recorder;
        this.result = result;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
