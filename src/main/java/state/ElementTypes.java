package state;

/** The watch-face type byte to its ordinal (ErrorCodes.watchFaceTypeName): 0, 1, 2 -> 1, 2, 3. */
public final class ElementTypes {

    public static int fromCode(byte code) {
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }
}
