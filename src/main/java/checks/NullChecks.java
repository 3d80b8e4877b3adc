package checks;

/** Reports a missing value: throws NullPointerException with the message. */
public final class NullChecks {

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
