package c6;

/**
 * Stand-in for the record plugin's recorder action (kind 0 resume, 1 isRecording, 2 isPaused,
 * 3 getAmplitude, 4 pause). Compile-only: nothing in the app reaches it.
 */
public class l {
    public final q_2 recorder;
    public final int kind;

    public l(q_2 recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }
}
