package app.emoji;

import java.util.concurrent.Executor;

/** Stand-in for AndroidX emoji2's FontRequestMetadataLoader; compile-only. */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
}
