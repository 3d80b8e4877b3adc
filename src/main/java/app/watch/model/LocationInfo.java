/*
 * Immutable latitude/longitude pair. toString prints the coordinates only for kind 0 and the
 * default Object form for any other kind.
 */
package app.watch.model;

public final class LocationInfo {
    public final int kind;
    public final double latitude;
    public final double longitude;

    public LocationInfo(double latitude, double longitude, int kind) {
        this.kind = kind;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        if (this.kind != 0) {
            return super.toString();
        }
        return "Location{latitude=" + this.latitude + ", longitude=" + this.longitude + "}";
    }
}
