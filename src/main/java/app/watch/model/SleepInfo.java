/*
 * One night's sleep summary: date, total time, per-stage durations and a list of DetailBean
 * segments. Each segment's own toString fills the details part of the output.
 */
package app.watch.model;

import java.util.ArrayList;
import java.util.Date;

public final class SleepInfo {
    public Date date;
    public int totalTime;
    public int restfulTime;
    public int lightTime;
    public int soberTime;
    public int remTime;
    public ArrayList<DetailBean> details;

    @Override
    public final String toString() {
        return "CRPSleepInfo{date=" + this.date + ", totalTime=" + this.totalTime + ", restfulTime=" + this.restfulTime + ", lightTime=" + this.lightTime + ", soberTime=" + this.soberTime + ", remTime=" + this.remTime + ", details=" + this.details + '}';
    }
}
