/*
 * Static wrappers over newer location and notification-action APIs, plus a builder that turns
 * LocationParams into a platform LocationRequest. The request asks for updates with no end time,
 * no update limit and no batching. It uses the params' minimum interval unless that equals -1, in
 * which case the normal interval is reused.
 */
package notify.compat;

import android.app.Notification;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;

import java.util.concurrent.Executor;

import params.LocationParams;

public abstract class LocationCompat {

    public static boolean isMock(Location location) {
        return location.isMock();
    }

    public static void requestUpdates(LocationManager manager, String provider, LocationRequest request,
            Executor executor, LocationListener listener) {
        manager.requestLocationUpdates(provider, request, executor, listener);
    }

    public static void disableAuthRequired(Notification.Action.Builder authenticationRequired) {
        // Lets the action run from the lock screen without unlocking first.
        authenticationRequired.setAuthenticationRequired(false);
    }

    public static LocationRequest buildLocationRequest(LocationParams provider) {
        LocationRequest.Builder builder =
                new LocationRequest.Builder(provider.interval).setQuality(provider.quality);
        // For example, interval 5000 with minInterval -1 gives a minimum update interval of 5000
        // ms, while minInterval 1000 gives 1000 ms.
        if (provider.minInterval != 0xFFFFFFFFFFFFFFFFL) { // -1 as unsigned
            builder.setMinUpdateIntervalMillis(provider.minInterval);
        } else {
            builder.setMinUpdateIntervalMillis(provider.interval);
        }
        // Long.MAX_VALUE duration and Integer.MAX_VALUE updates keep the request active until it
        // is removed; a max delay of 0 delivers each update as it comes rather than in batches.
        builder.setDurationMillis(Long.MAX_VALUE)
                .setMaxUpdates(Integer.MAX_VALUE)
                .setMinUpdateDistanceMeters(provider.minDistance)
                .setMaxUpdateDelayMillis(0);
        LocationRequest request = builder.build();
        return request;
    }
}
