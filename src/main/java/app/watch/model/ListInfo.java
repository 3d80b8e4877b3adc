/*
 * Pairs an int with an ArrayList and lets kind choose the label. The choices are breath-rate
 * history, two watch-face support forms, world-clock limit and ids, timed stress readings, or a
 * watch-face list for any other kind.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.ArrayList;

public final class ListInfo {
    /**
     * Fixed at construction; it only selects the toString branch.
     */
    public final int kind;
    /**
     * Its meaning shifts with kind: a history-day code (0), a type (1), a displayed watch face
     * (2), a maximum count (3), a date code (4), or a count for the rest.
     */
    public int value;
    public ArrayList list;

    public ListInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        StringBuilder sb = new StringBuilder();
        switch (kind) {
            case 0:
                sb.append("CRPBreathRateInfo{historyDay=");
                // Kind 0 converts the day code to a name through EnumCodes.historyDayName instead
                // of printing the number.
                sb.append(EnumCodes.historyDayName(this.value));
                sb.append(", breathRateList=");
                ArrayList arrayList = this.list;
                sb.append((Object) arrayList);
                break;
            case 1:
                sb.append("CRPLordanixSupportWatchFaceInfo{type=");
                sb.append(this.value);
                sb.append(", list=");
                ArrayList arrayList2 = this.list;
                sb.append((Object) arrayList2);
                break;
            case 2:
                sb.append("CRPSupportWatchFaceInfo{displayWatchFace=");
                sb.append(this.value);
                sb.append(", supportWatchFaceList=");
                ArrayList arrayList3 = this.list;
                sb.append((Object) arrayList3);
                break;
            case 3:
                sb.append("CRPSupportWorldClockInfo{maxCount=");
                sb.append(this.value);
                sb.append(", idList=");
                ArrayList arrayList4 = this.list;
                sb.append((Object) arrayList4);
                break;
            case 4:
                sb.append("CRPTimingStressInfo{date=");
                String str = "null";
                // Kind 4 maps value 1 to TODAY and 2 to YESTERDAY. Any other value, such as 0 or
                // 3, leaves the text null.
                switch (this.value) {
                    case 1:
                        str = "TODAY";
                        break;
                    case 2:
                        str = "YESTERDAY";
                        break;
                }
                sb.append(str);
                sb.append(", list=");
                ArrayList arrayList5 = this.list;
                sb.append((Object) arrayList5);
                break;
            // Covers every kind not listed above, including 5 and any negative value.
            default:
                sb.append("CRPWatchFaceListInfo{count=");
                sb.append(this.value);
                sb.append(", list=");
                ArrayList arrayList6 = this.list;
                sb.append((Object) arrayList6);
                break;
        }
        // Every branch leaves the brace open, so this one append closes all of them.
        sb.append("}");
        return sb.toString();
    }
}
