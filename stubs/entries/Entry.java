package entries;

/** Stand-in for a library entry type that HeartRateInfo2's kind 1 holds (compile-only). */
public class Entry {
}
