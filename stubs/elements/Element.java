package elements;

/** Stand-in for a library element type that HistoryHeartRateInfo's kind 2 holds (compile-only). */
public class Element {
}
