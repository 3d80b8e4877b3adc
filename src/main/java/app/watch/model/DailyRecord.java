package app.watch.model;

import java.util.ArrayList;
import java.util.Date;

/** One HRV/RRI record as the watch sends it (kind 0): its time, its level and the RRI values. */
public final class DailyRecord {
    public final int kind;
    public Date date;
    public int type;
    public ArrayList values;

    public DailyRecord(int kind) {
        this.kind = kind;
    }
}
