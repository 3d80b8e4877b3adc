package checks;

import java.util.Objects;

/** Stand-in for Kotlin's parameter null check (Intrinsics.checkNotNullParameter). */
public final class Checks {
    public static void verify(Object value) {
        Objects.requireNonNull(value);
    }
}
