/*
 * Five int slots printed as a watch-face element size record when kind is 0 (type, time and date
 * width and height). For any other kind they print as a water-intake entry (id, type, hour,
 * minutes, amount).
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class WatchFaceElementInfo {
    public final int kind;
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;

    public WatchFaceElementInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        StringBuilder sb = new StringBuilder();
        if (kind == 0) {
            sb.append("CRPWatchFaceElementInfo{watchFaceType=");
            // In kind 0, first is a watch-face type code, shown by name rather than as a number.
            sb.append(EnumCodes.watchFaceTypeName(this.first));
            sb.append(", timeWidth=");
            sb.append(this.second);
            sb.append(", timeHeight=");
            sb.append(this.third);
            sb.append(", dateWidth=");
            sb.append(this.fourth);
            sb.append(", dateHeight=");
        } else {
            sb.append("CRPWaterIntakeInfo{id=");
            sb.append(this.first);
            sb.append(", type=");
            // For other kinds, second is a type code converted through EnumCodes.deviceTypeName.
            sb.append(EnumCodes.deviceTypeName(this.second));
            sb.append(", hour=");
            sb.append(this.third);
            sb.append(", minutes=");
            sb.append(this.fourth);
            sb.append(", waterIntake=");
        }
        // fifth always comes last: the date height in kind 0, the water intake otherwise.
        return EnumCodes.appendIntWithSuffix(sb, this.fifth, '}');
    }
}
