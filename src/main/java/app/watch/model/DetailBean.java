/*
 * One sleep segment with start and end minute, duration and a state code. toString prints them as
 * startTime, endTime, totalTime and type.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class DetailBean {
    public int endMinute;
    public int startMinute;
    public int duration;
    public int state;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("DetailBean{startTime=").append(this.startMinute).append(", endTime=").append(this.endMinute).append(", totalTime=").append(this.duration).append(", type="), this.state, '}');
    }
}
