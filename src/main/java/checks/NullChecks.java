package checks;

/** Compiler-made null check: throws NullPointerException with the message. */
public final class NullChecks {

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
