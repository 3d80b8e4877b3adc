package c6;

/**
 * Stand-in for the type of the record plugin's recorder thread (c6.q_2.a). Compile-only: nothing in the app reaches it.
 */
public class RecorderThread {

    /** Runs the action on the recorder thread. */
    public void a(Runnable action) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
