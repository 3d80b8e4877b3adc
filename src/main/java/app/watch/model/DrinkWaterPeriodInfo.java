/*
 * Reminder schedule made of an on/off flag, start hour and minute, a repeat count and an interval.
 * kind picks the printed label: 0 for drink-water, 1 for hand-washing, and any other value for a
 * newer drink-water form.
 */
package app.watch.model;

import app.enums.EnumCodes;

/**
 * 饮水提醒
 */
public final class DrinkWaterPeriodInfo {
    /**
     * Fixed at construction and used only by toString. The other fields stay at false or 0 until
     * callers set them.
     */
    public final int kind;
    public boolean enable;//开关表示
    public int startHour;//开始小时
    public int startMinute;//开始分钟
    public int count;//次数
    public int period;//间隔

    public DrinkWaterPeriodInfo(int i) {
        this.kind = i;
    }

    @Override
    public final String toString() {
        int i = this.kind;
        StringBuilder sb;
        // Every kind except 0 shares one output layout. Only the prefix differs: 1 gives the
        // hand-washing label, anything else the newer drink-water label.
        if (i != 0) {
            if (i != 1) {
                sb = new StringBuilder("CRPNewDrinkWaterPeriodInfo{enable=");
            } else {
                sb = new StringBuilder("CRPHandWashingPeriodInfo{enable=");
            }
            sb.append(this.enable);
            sb.append(", startHour=");
            sb.append(this.startHour);
            sb.append(", startMinute=");
            sb.append(this.startMinute);
            sb.append(", count=");
            sb.append(this.count);
            sb.append(", period=");
            return EnumCodes.appendIntWithSuffix(sb, this.period, '}');
        }
        sb = new StringBuilder("CRPDrinkWaterPeriodInfo{enable=");
        sb.append(this.enable);
        sb.append(", startHour=");
        sb.append(this.startHour);
        sb.append(", startMinute=");
        sb.append(this.startMinute);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", period=");
        // Kind 0 prints the same fields but ends with a literal currentCups=0, because no cup
        // count is stored.
        return EnumCodes.appendIntWithSuffix(sb, this.period, ", currentCups=0}");
    }
}
