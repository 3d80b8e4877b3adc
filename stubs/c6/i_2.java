package c6;

/** Stand-in for the record plugin's stop/cancel action (compile-only: nothing in the app reaches it). */
public class i_2 {
    public final q_2 recorder;
    public final int kind;

    public i_2(q_2 recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }
}
