package s4;

/** Stand-in for Kotlin's error(message): throws IllegalStateException. */
public final class n_2 {

    public static void i(String message) {
        throw new IllegalStateException(message);
    }
}
