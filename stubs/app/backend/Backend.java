package app.backend;

/** Stand-in for Google datatransport's TransportBackend; compile-only. */
public interface Backend {
}
