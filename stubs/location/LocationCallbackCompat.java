package location;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Executor that LocationCompat.requestUpdates passes to the platform (AndroidX's
 * ExecutorCompat; its name and ExecutorCompat's are swapped in the tree). Compile-only.
 */
public abstract class LocationCallbackCompat implements Executor {
}
