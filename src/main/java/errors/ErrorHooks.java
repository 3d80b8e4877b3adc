package errors;

/** Throw helpers: both throw IllegalArgumentException (the callers rely on that). */
public final class ErrorHooks {

    public static void trigger() {
        throw new IllegalArgumentException();
    }

    public static void triggerWithMessage(String message) {
        throw new IllegalArgumentException(message);
    }
}
