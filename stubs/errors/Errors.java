package errors;

/** Stand-in for the library throw helpers of Kotlin and androidx.collection: both throw IllegalArgumentException. */
public final class Errors {

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void indexOutOfBounds(String message) {
        throw new IllegalArgumentException(message);
    }
}
