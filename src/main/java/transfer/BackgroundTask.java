package transfer;

/** A watch-face background transfer that can be stopped (abortWatchFaceBackground). */
public interface BackgroundTask {
    void abort();
}
