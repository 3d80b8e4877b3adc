package app.tasks;

/** Stand-in for Play services' TaskCompletionSource as FCM's intent worker uses it; compile-only. */
public final class Completer {
    public void complete(Object result) {
        throw new UnsupportedOperationException("Play services tasks are not part of this build");
    }
}
