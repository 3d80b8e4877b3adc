package x0;

import android.location.Location;

/** Stand-in for the location plugin's one-position callback; compile-only. */
public interface a_2 {
    void a(Location location);
}
