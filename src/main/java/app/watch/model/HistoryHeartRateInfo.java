/*
 * One class with three shapes picked by constructor: kind 0 starts empty, kind 1 keeps a non-null
 * entries.Entry in date, kind 2 keeps an elements.Element array there. Only kind 0 gets the
 * formatted toString; other kinds fall back to Object's.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

public final class HistoryHeartRateInfo {
    public final int kind;
    public int heartRate;
    public Object date;

    public HistoryHeartRateInfo(entries.Entry entry, int heartRate) {
        this.kind = 1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");
        this.date = entry;
        this.heartRate = heartRate;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("CRPHistoryHeartRateInfo{date=");
                // The cast holds only while date is a Date or null, as it is for kind 0 unless
                // reassigned.
                sb.append((Date) this.date);
                sb.append(", hr=");
                return EnumCodes.appendIntAndChar(sb, this.heartRate, '}');
            default:
                return super.toString();
        }
    }

    public HistoryHeartRateInfo() {
        this.kind = 0;
    }

    public HistoryHeartRateInfo(int heartRate, elements.Element[] elements) {
        this.kind = 2;
        this.heartRate = heartRate;
        this.date = elements;
    }
}
