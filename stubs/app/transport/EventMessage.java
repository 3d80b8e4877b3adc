package app.transport;

/** Stand-in for Google datatransport's EventInternal; compile-only. */
public final class EventMessage {
}
