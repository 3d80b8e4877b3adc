package c1;

/**
 * Stand-in for datatransport's provider of the WorkScheduler (R8 merged the provider and the
 * provided type under this name; compile-only).
 */
public interface a_2 {
    Object get();
}
