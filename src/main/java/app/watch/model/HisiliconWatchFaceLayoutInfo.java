/*
 * Watch-face layout with type code, x/y position, content above and below the time, and text
 * color. toString names the type via EnumCodes.watchFaceTypeName and prints the rest as raw ints.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class HisiliconWatchFaceLayoutInfo {
    public int watchFaceType;
    public int x;
    public int y;
    public int timeTopContent;
    public int timeBottomContent;
    public int textColor;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPHisiliconWatchFaceLayoutInfo{watchFaceType=").append(EnumCodes.watchFaceTypeName(this.watchFaceType)).append(", x=").append(this.x).append(", y=").append(this.y).append(", timeTopContent=").append(this.timeTopContent).append(", timeBottomContent=").append(this.timeBottomContent).append(", textColor="), this.textColor, '}');
    }
}
