package app.core;

/** Stand-in for an outside base class the two app.session types extend (compile-only: nothing uses it). */
public class BaseSession {
}
