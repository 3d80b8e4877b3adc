package app.transport;

/** Stand-in for Google datatransport's TransportContext (the backend name); compile-only. */
public final class TransportContext {
    public String name;
}
