/*
 * Stores two bytes, apiVersion and feature, and prints both in toString; feature and '}' go to
 * EnumCodes.appendIntAndChar.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class JieliWatchFaceInfo {
    public byte apiVersion;
    public byte feature;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPJieliWatchFaceInfo{apiVersion=");
        sb.append((int) this.apiVersion);
        sb.append(", feature=");
        return EnumCodes.appendIntAndChar(sb, this.feature, '}');
    }
}
