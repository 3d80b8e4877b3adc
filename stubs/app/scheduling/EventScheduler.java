package app.scheduling;

import app.backend.Backend;

import java.util.logging.Logger;

/** Stand-in for Google datatransport's DefaultScheduler; compile-only. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");

    public BackendRegistry backendRegistry;
    public Guard guard;

    /** Stand-in for datatransport's BackendRegistry; compile-only. */
    public interface BackendRegistry {
        Backend get(String name);
    }

    /** Stand-in for datatransport's SynchronizationGuard (runCriticalSection); compile-only. */
    public interface Guard {
        void runLocked(SchedulerTask task);
    }
}
