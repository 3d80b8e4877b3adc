package messaging;

/** Stand-in for Firebase messaging's token supplier; compile-only. */
public interface TokenFetcher {
    Object fetch();
}
