package c6;

/**
 * Stand-in for the record plugin's result wrapper that answers a method call on the main thread
 * (compile-only: nothing in the app reaches it).
 */
public class d_2 {
    public final e7.j_2 result;

    public d_2(e7.j_2 result) {
        this.result = result;
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        throw new UnsupportedOperationException("the record plugin is not part of this build");
    }
}
