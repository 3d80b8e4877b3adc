/*
 * Training-analysis snapshot. Oxygen intake and lactate speed are floats; heart rate, age, loads,
 * recovery, end time, fuel percentages and coefficients are ints. toString prints every field in
 * declaration order.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class PerformanceInsightsInfo {
    /**
     * Only this field and lactateSpeed are floats, and they print with a decimal point, e.g. 42.0
     * rather than 42.
     */
    public float maxOxygenIntake;
    public float lactateSpeed;
    public int lactateHeartRate;
    public int age;
    public int ageEvaluationCoefficient;
    public int currentLoad;
    public int shortTermLoad;
    public int longTermLoad;
    public int trainingLoadCoefficient;
    public int recoveryTime;
    public int trainingEndTime;
    /**
     * Carbohydrate and fat shares are whole-number percentages; nothing here ties them together.
     */
    public int carbohydrateConsumptionPercentage;
    public int fatConsumptionPercentage;
    public int metabolicCoefficient;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPPerformanceInsightsInfo{maxOxygenIntake=").append(this.maxOxygenIntake).append(", lactateSpeed=").append(this.lactateSpeed).append(", lactateHeartRate=").append(this.lactateHeartRate).append(", age=").append(this.age).append(", ageEvaluationCoefficient=").append(this.ageEvaluationCoefficient).append(", currentLoad=").append(this.currentLoad).append(", shortTermLoad=").append(this.shortTermLoad).append(", longTermLoad=").append(this.longTermLoad).append(", trainingLoadCoefficient=").append(this.trainingLoadCoefficient).append(", recoveryTime=").append(this.recoveryTime).append(", trainingEndTime=").append(this.trainingEndTime).append(", carbohydrateConsumptionPercentage=").append(this.carbohydrateConsumptionPercentage).append(", fatConsumptionPercentage=").append(this.fatConsumptionPercentage).append(", metabolicCoefficient="), this.metabolicCoefficient, '}');
    }
}
