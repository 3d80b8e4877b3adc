package app.rpc;

/** Stand-in for an unidentified Kotlin library's call outcome (a Result-like type); compile-only. */
public class CallOutcome {
}
