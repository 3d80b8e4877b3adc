package z4;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the geolocator plugin's Location-to-map mapper. */
public final class b_2 {

    /** The geolocator position map of a Location. */
    public static Map<String, Object> R(Location location) {
        if (location == null) {
            return null;
        }
        // This stub puts only these seven keys; the geolocator mapper also adds fields such as
        // speed_accuracy and is_mocked.
        Map<String, Object> position = new HashMap<>();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("timestamp", location.getTime());
        position.put("accuracy", (double) location.getAccuracy());
        position.put("altitude", location.getAltitude());
        position.put("speed", (double) location.getSpeed());
        position.put("heading", (double) location.getBearing());
        return position;
    }
}
