package requests;

/** Stand-in for an unidentified library's queued request; compile-only. */
public final class Request {
}
