/*
 * One stored blood-oxygen reading: its date and bo value. An unset date appends as the text null.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

/**
 * 历史血氧信息类
 */
public final class HistoryBloodOxygenInfo {
    public Date date;
    public int bo;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHistoryBloodOxygenInfo{date=");
        sb.append(this.date);
        sb.append(", bo=");
        return EnumCodes.appendIntWithSuffix(sb, this.bo, '}');
    }
}
