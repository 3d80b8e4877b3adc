package s4;

/** Stand-in for Tink's HmacParameters.Variant (compile-only: only used as a type). */
public final class i_2 {
}
