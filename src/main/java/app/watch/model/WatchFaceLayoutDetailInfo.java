/*
 * Watch-face layout details: time position and contents, text color, background picture hash
 * string, full and thumbnail sizes, and compression type. toString prints all of them and names
 * the compression type through EnumCodes.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class WatchFaceLayoutDetailInfo {
    public int timePosition;
    public int timeTopContent;
    public int timeBottomContent;
    public int textColor;
    public String backgroundPictureMd5;
    public int height;
    public int width;
    public int thumHeight;
    public int thumWidth;
    public int compressionType;

    @Override
    public final String toString() {
        return "CRPWatchFaceLayoutInfo{timePosition=" + this.timePosition + ", timeTopContent=" + this.timeTopContent + ", timeBottomContent=" + this.timeBottomContent + ", textColor=" + this.textColor + ", backgroundPictureMd5='" + this.backgroundPictureMd5 + "', height=" + this.height + ", width=" + this.width + ", thumHeight=" + this.thumHeight + ", thumWidth=" + this.thumWidth + ", compressionType=" + EnumCodes.compressionTypeName(this.compressionType) + '}';
    }
}
