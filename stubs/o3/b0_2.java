package o3;

/**
 * Stand-in for the store handle flutter_secure_storage passes along during a migration (identity
 * unknown; compile-only: only passed through).
 */
public class b0_2 {
}
