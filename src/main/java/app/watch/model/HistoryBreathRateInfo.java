/*
 * One stored breath-rate reading: its date and rate value. An unset date appends as the text null.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

public final class HistoryBreathRateInfo {
    public Date date;
    public int breathRate;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHistoryBreathRateInfo{date=");
        sb.append(this.date);
        sb.append(", breathRate=");
        return EnumCodes.appendIntWithSuffix(sb, this.breathRate, '}');
    }
}
