package errors;

import java.security.GeneralSecurityException;

/**
 * Stand-in for library throw helpers: Tink's GeneralSecurityException throws and
 * AndroidX notification compat's throw for a Person it cannot convert.
 */
public final class ErrorHelper {

    public static void unsupported() {
        throw new UnsupportedOperationException("Person is not supported in this build");
    }

    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }

    public static void failConflict(Object key, String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message + key);
    }

    public static void failUnknownValue(Object value, String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message + value);
    }
}
