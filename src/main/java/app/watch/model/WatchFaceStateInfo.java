/*
 * Two-int record whose kind picks its meaning. Kind 0 is a watch face's install state and id, and
 * kind 2 a file request's task id and offset. Kind 1, set by the two-argument constructor, prints
 * the default Object form.
 */
package app.watch.model;

import app.enums.EnumCodes;

//表盘状态类
public final class WatchFaceStateInfo {
    public final int kind;
    public int extra;
    public int value;

    /**
     * Always produces kind 1, so toString for these objects falls through to Object.toString.
     */
    public WatchFaceStateInfo(int value, int extra) {
        this.kind = 1;
        this.value = value;
        this.extra = extra;
    }

    public WatchFaceStateInfo(int i) {
        this.kind = i;
    }

    @Override
    public String toString() {
        int i = this.kind;
        if (i != 0) {
            if (i == 2) {
                StringBuilder sb = new StringBuilder("FileRequestInfo{taskID=");
                sb.append(this.value);
                sb.append(", offset=");
                return EnumCodes.appendIntWithSuffix(sb, this.extra, '}');
            }
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("WatchFace{state=");
        int state = this.value;
        String str2 = "null";
        // State 1 prints INSTALLED and 2 NOT_INSTALLED; anything else leaves the text null.
        if (state == 1) {
            str2 = "INSTALLED";
        } else if (state == 2) {
            str2 = "NOT_INSTALLED";
        }
        sb.append(str2);
        sb.append(", id=");
        return EnumCodes.appendIntWithSuffix(sb, this.extra, '}');
    }
}
