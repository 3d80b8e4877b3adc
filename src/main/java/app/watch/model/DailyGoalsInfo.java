/*
 * Three int slots printed as daily goals (steps, calories, training time) when kind is 0. For any
 * other kind they print as a nap record's start, end and total time.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class DailyGoalsInfo {
    public final int kind;
    public int first;
    public int second;
    public int third;

    public DailyGoalsInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        StringBuilder sb;
        if (kind != 0) {
            sb = new StringBuilder("CRPNapSleepInfo{startTime=");
            sb.append(this.first);
            sb.append(", endTime=");
            sb.append(this.second);
            sb.append(", totalTime=");
        } else {
            sb = new StringBuilder("CRPDailyGoalsInfo{steps=");
            sb.append(this.first);
            sb.append(", calories=");
            sb.append(this.second);
            sb.append(", trainingTime=");
        }
        // Both branches end the same way: third and the closing brace are added by
        // EnumCodes.appendIntWithSuffix, and its result is returned.
        return EnumCodes.appendIntWithSuffix(sb, this.third, '}');
    }
}
