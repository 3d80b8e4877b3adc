package executor;

import android.location.LocationListener;

/**
 * Stand-in for the LocationListener that LocationCompat.requestUpdates passes to the platform
 * (AndroidX's LocationListenerCompat; its name and LocationCallbackCompat's are swapped in the tree).
 * Compile-only.
 */
public abstract class ExecutorCompat implements LocationListener {
}
