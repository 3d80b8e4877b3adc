/*
 * One world-clock entry: byte id, time zone, longitude and latitude, jetLag and city name.
 * toString prints the id as a number and wraps the city in single quotes.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class WorldClockInfo {
    public byte id;
    public int timeZone;
    public double longitude;
    public double latitude;
    public int jetLag;
    public String city;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CRPWorldClockInfo{id=");
        sb.append((int) this.id);
        sb.append(", timeZone=");
        sb.append(this.timeZone);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", latitude=");
        sb.append(this.latitude);
        sb.append(", jetLag=");
        sb.append(this.jetLag);
        sb.append(", city='");
        return EnumCodes.appendStringWithSuffix(sb, this.city, "'}");
    }
}
