package deferred;

import inject.ValueProvider;

/** Stand-in for Firebase components' Deferred.DeferredHandler; compile-only. */
public interface DeferredHandler {
    void handle(ValueProvider provider);
}
