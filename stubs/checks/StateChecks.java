package checks;

/** Stand-in for a library precondition helper that fails with IllegalStateException; compile-only. */
public final class StateChecks {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
