/*
 * Holds one alarm's id, hour, minute, repeat mode and on/off flag as final values, plus a mutable
 * date that the constructor leaves null until assigned.
 */
package app.watch.model;

import java.io.File;
import java.util.Date;

//闹钟信息类
public final class AlarmInfo {
    public final int id;
    public final int hour;
    public final int minute;
    public final int repeatMode;
    public final boolean enable;
    public Date date;

    public AlarmInfo(boolean enable, int id, int hour, int minute, int repeatMode) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeatMode = repeatMode;
        this.enable = enable;
    }

    @Override
    public final String toString() {
        // File.separator sits between the parts, so the delimiter depends on the OS. Minutes are
        // not zero-padded, so 7 and 5 print as 7:5.
        return "ID: " + this.id + File.separator + "time: " + this.hour + ":" + this.minute + File.separator + "repeatMode: " + this.repeatMode + File.separator + "enable: " + this.enable;
    }
}
