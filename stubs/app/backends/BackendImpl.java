package app.backends;

import app.backend.Backend;
import app.transport.EventMessage;

/** Stand-in for Google datatransport's CCT backend; compile-only. */
public class BackendImpl implements Backend {
    public EventMessage decorate(EventMessage event) {
        throw new UnsupportedOperationException("Google datatransport is not part of this build");
    }
}
