/*
 * Holds a history-day code and a list for one of three series, chosen by kind: 0 for calories, 1
 * for distance and 2 for steps. toString always prints a fixed 30-minute interval, and any other
 * kind falls back to Object.toString.
 */
package app.watch.model;

import app.enums.EnumCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CategoryInfo {
    public final int kind;
    public int historyDay;
    public List list;

    /**
     * Sets kind 3 and historyDay 0. Kind 3 is outside 0–2, so toString gives the default Object
     * form. The list reference is kept as passed.
     */
    public CategoryInfo(ArrayList arrayList) {
        this.kind = 3;
        this.historyDay = 0;
        this.list = arrayList;
    }

    public CategoryInfo(int i) {
        this.kind = i;
    }

    /**
     * Collections.singletonList(null) is an immutable one-element list holding null, paired here
     * with historyDay 1.
     */
    public CategoryInfo() {
        this.kind = 3;
        this.historyDay = 1;
        this.list = Collections.singletonList(null);
    }

    @Override
    public String toString() {
        String str;
        int type = this.kind;
        if (type == 0) {
            str = "CRPCaloriesCategoryInfo{historyDay=" + EnumCodes.recentDayName(this.historyDay) + ", timeInterval=30, caloriesList=" + this.list + "}";
        } else if (type == 1) {
            str = "CRPDistanceCategoryInfo{historyDay=" + EnumCodes.recentDayName(this.historyDay) + ", timeInterval=30, distanceList=" + this.list + "}";
        } else if (type != 2) {
            str = super.toString();
        } else {
            str = "CRPStepsCategoryInfo{historyDay=" + EnumCodes.recentDayName(this.historyDay) + ", timeInterval=30, stepsList=" + this.list + "}";
        }
        return str;
    }
}
