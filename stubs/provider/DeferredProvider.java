package provider;

import deferred.DeferredHandler;

/** Stand-in for Firebase components' OptionalProvider; compile-only. */
public final class DeferredProvider {
    public static final Object NOT_PROVIDED = new Object();

    public volatile Object delegate = NOT_PROVIDED;
    public DeferredHandler handler;
}
