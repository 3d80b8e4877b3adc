package app.connection;

import app.call.FailureAction;

/** Stand-in for an unidentified Kotlin library's connection; compile-only. */
public final class Connection {
    public PendingCall pendingCall;

    /** A Kotlin $default bridge (the int is the default-argument mask). */
    public static void closeCall(Connection connection, PendingCall call, boolean flag, Throwable cause,
            FailureAction onFailure, int defaultsMask) {
        throw new UnsupportedOperationException("this library's connection is not part of this build");
    }
}
