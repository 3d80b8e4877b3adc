/*
 * Pairs a Date with an integer hrv; toString prints both, passing hrv and '}' to
 * EnumCodes.appendIntAndChar.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.Date;

public final class HrvInfo {
    public Date date;
    public int hrv;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPHistoryHrvInfo{date=");
        sb.append(this.date);
        sb.append(", hrv=");
        return EnumCodes.appendIntAndChar(sb, this.hrv, '}');
    }
}
