package app.call;

import app.connection.Connection;

/** Stand-in for an unidentified Kotlin library's call session; compile-only. */
public final class Session {
    public Connection connection;
}
