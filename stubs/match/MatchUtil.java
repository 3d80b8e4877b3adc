package match;

import java.util.Collection;

/** Stand-in for Kotlin's Iterable.contains (CollectionsKt.contains). */
public final class MatchUtil {
    public static boolean contains(Iterable values, Object value) {
        if (values instanceof Collection) return ((Collection) values).contains(value);
        for (Object candidate : values) {
            if (candidate == null ? value == null : candidate.equals(value)) return true;
        }
        return false;
    }
}
