/*
 * Exercise session record: type, start and end time, valid time, steps, distance and calories.
 * toString prints all of them as raw numbers, with calories last.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class MovementHeartRateInfo {
    public int type;
    public long startTime;
    public long endTime;
    public int validTime;
    public int steps;
    public int distance;
    public int calories;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPMovementHeartRateInfo{type=").append(this.type).append(", startTime=").append(this.startTime).append(", endTime=").append(this.endTime).append(", validTime=").append(this.validTime).append(", steps=").append(this.steps).append(", distance=").append(this.distance).append(", calories="), this.calories, '}');
    }
}
