package state;

import app.enums.EnumCodes;

/** The watch-face type byte to its ordinal (EnumCodes.watchFaceTypeName): 0, 1, 2 -> 1, 2, 3, others 0. */
public final class ElementTypes {

    public static int fromCode(byte code) {
        return EnumCodes.byteToSoundIndex(code);
    }
}
