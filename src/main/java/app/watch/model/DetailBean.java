package app.watch.model;

import app.enums.EnumCodes;

/**
 * One sleep detail segment. toString prints startTime before endTime, unlike the field order.
 */
public final class DetailBean {
    public int endTime;
    public int startTime;
    public int totalTime;
    public int type;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("DetailBean{startTime=").append(this.startTime).append(", endTime=").append(this.endTime).append(", totalTime=").append(this.totalTime).append(", type="), this.type, '}');
    }
}
