/*
 * Reminder-window settings: on/off flag, start and end hour and minute, interval and repeat mode,
 * the last six stored as bytes. Java bytes are signed, so a stored 200 prints as -56.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class MuslimTasbihSettingInfo {
    public boolean enable;
    public byte startHour;
    public byte startMinutes;
    public byte endHour;
    public byte endMinutes;
    public byte interval;
    public byte repeatMode;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPMuslimTasbihSettingInfo{enable=").append(this.enable).append(", startHour=").append(this.startHour).append(", startMinutes=").append(this.startMinutes).append(", endHour=").append(this.endHour).append(", endMinutes=").append(this.endMinutes).append(", interval=").append(this.interval).append(", repeatMode="), this.repeatMode, '}');
    }
}
