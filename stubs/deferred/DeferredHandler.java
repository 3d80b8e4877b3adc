package deferred;

/** Stand-in for Firebase components' Deferred.DeferredHandler; compile-only. */
public interface DeferredHandler {
}
