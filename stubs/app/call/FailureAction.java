package app.call;

import app.connection.Connection;

/** Stand-in for an unidentified Kotlin library's failure callback (a kind class); compile-only. */
public final class FailureAction {
    public final int kind;
    public final Connection connection;
    public final Throwable cause;

    public FailureAction(int kind, Connection connection, Throwable cause) {
        this.kind = kind;
        this.connection = connection;
        this.cause = cause;
    }
}
