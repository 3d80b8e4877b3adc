package state;

/** Text helpers for the watch models' toString output. */
public final class ErrorCodes {

    public static String appendIntWithSuffix(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendStringWithSuffix(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Watch-face type ordinal (ElementTypes.fromCode) to its name; 2 is the photo face, 3 the video face. */
    public static String watchFaceTypeName(int ordinal) {
        switch (ordinal) {
            case 1:
                return "NORMAL";
            case 2:
                return "PHOTO";
            case 3:
                return "VIDEO";
            default:
                return "null";
        }
    }
}
