package broadcast;

/** Stand-in for AndroidX LocalBroadcastManager's pending broadcast record (compile-only). */
public final class PendingBroadcast {
}
