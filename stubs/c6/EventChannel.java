package c6;

/**
 * Stand-in for Flutter's EventChannel as the record plugin's recorder holds it (c6.q_2.e/f).
 * Compile-only: nothing in the app reaches it.
 */
public class EventChannel {

    /** setStreamHandler. */
    public void c(Object streamHandler) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
