package params;

/** Stand-in for AndroidX's LocationRequestCompat (compile-only: nothing in the app reaches it). */
public class LocationParams {
    public long interval;
    public int quality;
    /** -1 when unset. */
    public long minInterval;
    public float minDistance;
}
