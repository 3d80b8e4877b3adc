package app.rpc;

/** Stand-in for an unidentified Kotlin library's failed call outcome; compile-only. */
public final class CallFailure extends CallOutcome {
    public Throwable cause;
}
