/*
 * Pairs a Date with an integer stress value; toString prints the date, then passes stress and '}'
 * to EnumCodes.appendIntAndChar.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

public final class StressInfo {
    public Date date;
    public int stress;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHistoryStressInfo{date=");
        sb.append(this.date);
        sb.append(", stress=");
        return EnumCodes.appendIntAndChar(sb, this.stress, '}');
    }
}
