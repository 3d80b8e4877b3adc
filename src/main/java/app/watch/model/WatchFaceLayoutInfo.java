/*
 * Watch-face layout built from elements: type, photo and video display modes, fixed photo index,
 * element color, an ElementBean array and a pointer flag.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Arrays;

public final class WatchFaceLayoutInfo {
    public int watchFaceType;
    public int photoDisplayMode;
    public int videoDisplayMode;
    public byte fixedPhotoIndex;
    public int elementColor;
    public ElementBean[] elementArray;
    public boolean showPointer;

    @Override
    public final String toString() {
        // Video mode 1 prints ONCE, 2 prints LOOP and any other value the text null.
        // Arrays.toString prints a null array as null.
        return "CRPJieliWatchFaceLayoutInfo{watchFaceType=" + EnumCodes.watchFaceTypeName(watchFaceType) + ", showPointer=" + this.showPointer + ", photoDisplayMode=" + EnumCodes.playModeName(this.photoDisplayMode) + ", videoDisplayMode=" + (videoDisplayMode != 1 ? videoDisplayMode != 2 ? "null" : "LOOP" : "ONCE") + ", fixedPhotoIndex=" + this.fixedPhotoIndex + ", elementColor=" + this.elementColor + ", elementArray=" + Arrays.toString(this.elementArray) + '}';
    }
}
