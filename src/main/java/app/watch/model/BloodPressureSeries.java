package app.watch.model;

import java.util.ArrayList;

/** A day of blood pressure per minute (IntPairInfo sbp/dbp, null = none); day 1 today, 2 yesterday. */
public final class BloodPressureSeries {
    public final long startTime;
    public final int day;
    public final ArrayList values;

    public BloodPressureSeries(long startTime, int day, ArrayList values) {
        this.startTime = startTime;
        this.day = day;
        this.values = values;
    }
}
