package future;

/** Stand-in for AndroidX futures' CallbackToFutureAdapter.Completer; compile-only. */
public final class FutureCompleter {
    public Object future;

    public void setException(Throwable t) {
        throw new UnsupportedOperationException("AndroidX futures are not part of this build");
    }
}
