package c1;

/**
 * Stand-in for datatransport's provider of the WorkScheduler, which is also the provided type
 * (compile-only).
 */
public interface a_2 {
    Object get();
}
