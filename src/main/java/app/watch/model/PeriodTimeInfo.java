/*
 * Four int slots read as a time range (start and end hour and minute) when type is 0, or otherwise
 * as a step record (steps, distance, calories, time).
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class PeriodTimeInfo {
    public final int type;
    public int first;
    public int second;
    public int third;
    public int fourth;

    /**
     * Sets type 1 and fills three slots. fourth, printed as time, stays 0 until assigned.
     */
    public PeriodTimeInfo(int steps, int distance, int calories) {
        this.type = 1;
        this.first = steps;
        this.second = distance;
        this.third = calories;
    }

    /**
     * Type 0 with every slot at 0, so a fresh instance prints 0:0 to 0:0.
     */
    public PeriodTimeInfo() {
        this.type = 0;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPPeriodTimeInfo{startHour=").append(this.first).append(", startMinute=").append(this.second).append(", endHour=").append(this.third).append(", endMinute="), this.fourth, '}');
            default:
                return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPStepInfo{steps=").append(this.first).append(", distance=").append(this.second).append(", calories=").append(this.third).append(", time="), this.fourth, '}');
        }
    }
}
