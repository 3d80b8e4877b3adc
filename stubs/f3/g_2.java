package f3;

/** Stand-in for datatransport's SQLiteEventStore (compile-only: only used as a type). */
public class g_2 {
}
