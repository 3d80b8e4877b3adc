package common;

import java.util.Objects;

/** Stand-in for Kotlin's Intrinsics.areEqual (null-safe equals). */
public final class Equality {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
