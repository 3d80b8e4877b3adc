package state;

/** The location plugin's error codes: their names and descriptions. */
public final class ErrorCodes {

    /** The location plugin's error code (ordinal + 1, as the callback passes it) as its name. */
    public static String errorCode(int code) {
        switch (code) {
            case 1:
                return "ACTIVITY_MISSING";
            case 2:
                return "LOCATION_UPDATE_FAILURE";
            case 3:
                return "LOCATION_SERVICES_DISABLED";
            case 4:
                return "PERMISSION_DEFINITIONS_NOT_FOUND";
            case 5:
                return "PERMISSION_DENIED";
            case 6:
                return "PERMISSION_REQUEST_IN_PROGRESS";
            default:
                return "UNKNOWN_ERROR";
        }
    }

    /** A short description of the location plugin's error code. */
    public static String errorDescription(int code) {
        switch (code) {
            case 1:
                return "No activity is attached, which requesting permissions or settings needs.";
            case 2:
                return "An unexpected error occurred while acquiring the device's position.";
            case 3:
                return "Location services are disabled.";
            case 4:
                return "No location permissions are declared in the manifest.";
            case 5:
                return "The user denied access to the device's location.";
            case 6:
                return "A location permission request is already running.";
            default:
                return "Unknown location error " + code + ".";
        }
    }
}
