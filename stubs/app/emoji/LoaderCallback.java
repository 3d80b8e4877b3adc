/*
 * Only holds both values; emoji2's wrapper also forwards results.
 */
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

/** Stand-in for AndroidX emoji2's MetadataRepoLoaderCallback wrapper; compile-only. */
public final class LoaderCallback {
    public final app.common.Log2 callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(app.common.Log2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
