package markers;

/** Stand-in for Kotlin's KMappedMarker (read-only collection marker). */
public interface MappedMarker {
}
