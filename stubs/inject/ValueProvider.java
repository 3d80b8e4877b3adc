package inject;

/** Stand-in for Firebase's (javax-style) Provider; compile-only. */
public interface ValueProvider {
    Object get();
}
