package entries;

/** Stand-in for a library entry type that HistoryHeartRateInfo's kind 1 holds (compile-only). */
public class Entry {
}
