package app.connection;

import app.rpc.CallKey;

/** Stand-in for an unidentified Kotlin library's pending call; compile-only. */
public final class PendingCall {
    public CallKey key;
}
