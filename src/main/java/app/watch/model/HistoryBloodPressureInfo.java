/*
 * One stored blood-pressure reading: a date plus sbp and dbp ints, printed in that order. An unset
 * date appends as null.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

/**
 * 历史血压信息类
 */
public final class HistoryBloodPressureInfo {
    public Date date;
    public int sbp;
    public int dbp;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHistoryBloodPressureInfo{date=");
        sb.append(this.date);
        sb.append(", sbp=");
        sb.append(this.sbp);
        sb.append(", dbp=");
        return EnumCodes.appendIntWithSuffix(sb, this.dbp, '}');
    }
}
