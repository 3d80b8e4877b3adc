package app.rpc;

/** Stand-in for an unidentified Kotlin library's call key; compile-only. */
public final class CallKey {
}
