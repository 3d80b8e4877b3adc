package app.watch.model;

import app.enums.EnumCodes;

import java.util.List;

/**
 * BloodOxygenInfo</p>
 * <p>
 * This class represents blood oxygen data information, or temperature data information.
 * It contains information about the measurement time, type of data (today or yesterday),
 * a list of values, and a measurement interval.</p>
 */
public final class BloodOxygenInfo {
    /**
     * kind fixes the toString format: 0 is blood oxygen, 1 is temperature, and anything else uses
     * Object's default.
     */
    public final int kind;
    public long startTime;//开始时间
    public int type;//类别
    public Object list;//数值列表
    public int measureInterval;//测量间隔


    /**
     * Always builds kind 0, the blood oxygen form.
     */
    public BloodOxygenInfo(long startTime, int type, List list, int measureInterval) {
        kind = 0;
        this.startTime = startTime;
        this.type = type;
        this.list = list;
        this.measureInterval = measureInterval;
    }

    /**
     * Other fields stay at their defaults, and list stays null until assigned.
     */
    public BloodOxygenInfo(int i) {
        this.kind = i;
    }

    @Override
    public String toString() {
        int type1 = this.kind;
        if (type1 != 0) {
            if (type1 == 1) {
                // list is cast to List, so a non-List value throws ClassCastException here. A null
                // list prints "null".
                return "CRPTempInfo{type=" + (this.type != 1 ? this.type != 2 ? "null" : "YESTERDAY" : "TODAY") + ", startTime=" + this.startTime + ", measureInterval=" + this.measureInterval + ", tempList=" + ((List) list) + '}';
            }
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("CRPBloodOxygenInfo{startTime=");
        sb.append(this.startTime);
        sb.append(", type=");
        // type 1 prints TODAY, 2 YESTERDAY, and any other value "null".
        sb.append(this.type != 1 ? this.type != 2 ? "null" : "YESTERDAY" : "TODAY");
        sb.append(", list=");
        sb.append((List) list);
        sb.append(", timeInterval=");
        return EnumCodes.appendIntWithSuffix(sb, this.measureInterval, '}');
    }
}
