/*
 * Holds values for a photo watch face: photo count and list, hand support flags, hand position and
 * hand id. toString prints every field in a fixed order and ends with watchHandId through
 * EnumCodes.appendIntAndChar.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.ArrayList;

public final class PhotoWatchFaceInfo {
    public int handX;
    public int handYy;
    public int photoCount;
    public ArrayList photoList;
    public boolean supportHand;
    public boolean supportSecondHand;
    public int watchHandId;
    public boolean supportScale;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPPhotoWatchFaceInfo{photoCount=");
        sb.append(this.photoCount);
        sb.append(", supportHand=");
        sb.append(this.supportHand);
        sb.append(", supportSecondHand=");
        sb.append(this.supportSecondHand);
        sb.append(", supportScale=");
        sb.append(this.supportScale);
        sb.append(", handX=");
        sb.append(this.handX);
        sb.append(", handYy=");
        sb.append(this.handYy);
        // A null list prints as null; otherwise the list's own toString shows each element.
        sb.append(", photoList=");
        sb.append(this.photoList);
        sb.append(", watchHandID=");
        return EnumCodes.appendIntAndChar(sb, this.watchHandId, '}');
    }
}
