package executor;

import concurrent.AbstractResultFuture;

/** Stand-in for AndroidX futures' ResolvableFuture; compile-only. */
public final class ResultFuture extends AbstractResultFuture {
}
