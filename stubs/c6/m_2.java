package c6;

/** Stand-in for the record plugin's start-recording task (compile-only: nothing in the app reaches it). */
public class m_2 implements Runnable {
    public final q_2 recorder;
    public final Object config;
    public final d_2 result;
    public final int kind;

    public m_2(q_2 recorder, Object config, d_2 result, int kind) {
        this.recorder = recorder;
        this.config = config;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
