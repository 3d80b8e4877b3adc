package cache;

/** Stand-in for the key type of AndroidX's font-provider LRU cache (compile-only: MultiTypeInfo kind 2 is library code nothing in the app reaches). */
public final class CacheKey {
}
