/*
 * Immutable heart-rate series: start time, readings list, interval between readings, all-day flag
 * and history day. toString shows the day through EnumCodes.historyDayName.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.List;

public final class HeartRateInfo {
    public final long startTime;

    /**
     * The constructor keeps the caller's list reference, so later changes to that list show in
     * this object and in its toString.
     */
    public final List heartRateList;
    public final int timeInterval;
    public final boolean isAllDay;
    public final int historyDay;

    public HeartRateInfo(long startTime, List heartRateList, int timeInterval, boolean isAllDay, int historyDay) {
        this.startTime = startTime;
        this.heartRateList = heartRateList;
        this.timeInterval = timeInterval;
        this.isAllDay = isAllDay;
        this.historyDay = historyDay;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHeartRateInfo{startTime=");
        sb.append(this.startTime);
        sb.append(", heartRateList=");
        sb.append(this.heartRateList);
        sb.append(", timeInterval=");
        sb.append(this.timeInterval);
        sb.append(", isAllDay=");
        sb.append(this.isAllDay);
        sb.append(", historyDay=");
        // The day is printed by name rather than as the raw int passed in.
        sb.append(EnumCodes.historyDayName(this.historyDay));
        sb.append("}");
        return sb.toString();
    }
}
