/*
 * Models an integer arithmetic progression from first to an inclusive end by a non-zero step, and
 * iterates it through IntProgressionIterator. The constructor moves end to the last value actually
 * reachable from first. Because of that, equals, hashCode and the iterator's stop test can all
 * compare end directly. Every empty progression counts as equal to every other and hashes to -1.
 */
package app.ranges;

import java.util.Iterator;

import errors.Errors;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgression implements Iterable<Integer>, KMappedMarker {
    /**
     * Empty because first 1 is above end 0 while the step is positive.
     */
    public static final IntProgression EMPTY = new IntProgression(1, 0, 1);
    public final int end;
    public final int first;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            Errors.throwIllegalArgument("Step must be non-zero.");
            throw null;
        } else if (step == Integer.MIN_VALUE) {
            // Rejected because the descending branch negates the step, and negating
            // Integer.MIN_VALUE overflows back to itself.
            Errors.throwIllegalArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        } else {
            this.first = start;
            if (step > 0) {
                if (start < endInclusive) {
                    // Move the end back to the last value reachable from start
                    int endMod = endInclusive % step;
                    int startMod = start % step;
                    // Both remainders are shifted into 0..step-1 before subtracting, so negative
                    // bounds work. For example, start 1, end 10 and step 4 give endMod 2, startMod
                    // 1 and diff 1, so end becomes 9, the last of 1, 5, 9.
                    int diff = ((endMod < 0 ? endMod + step : endMod) - (startMod < 0 ? startMod + step : startMod)) % step;
                    endInclusive -= diff < 0 ? diff + step : diff;
                }
            } else if (step >= 0) {
                Errors.throwIllegalArgument("Step is zero.");
                throw null;
            } else if (start > endInclusive) {
                // Mirrors the ascending case by raising end. For example, start 10, end 1 and step
                // -4 give negatedStep 4, startMod 2, endMod 1 and diff 1, so end becomes 2, the
                // last of 10, 6, 2.
                int negatedStep = -step;
                int startMod = start % negatedStep;
                int endMod = endInclusive % negatedStep;
                int diff = ((startMod < 0 ? startMod + negatedStep : startMod) - (endMod < 0 ? endMod + negatedStep : endMod)) % negatedStep;
                endInclusive += diff < 0 ? diff + negatedStep : diff;
            }
            this.end = endInclusive;
            this.step = step;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof IntProgression) {
            // All empty progressions are equal to each other. Otherwise first, end and step are
            // compared.
            return (isEmpty() && ((IntProgression) obj).isEmpty()) || (this.first == ((IntProgression) obj).first && this.end == ((IntProgression) obj).end && this.step == ((IntProgression) obj).step);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Non-empty progressions mix the three fields with multiplier 31, while every empty one
        // returns -1, so equal progressions always share a hash.
        return (((this.first * 31) + this.end) * 31) + this.step;
    }

    public final boolean isEmpty() {
        // A descending progression (negative step) is empty only when first is below end.
        return this.step > 0 ? this.first > this.end : this.first < this.end;
    }

    @Override // java.lang.Iterable
    public final Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.first, this.end, this.step);
    }

    public final String toString() {
        // Only first and end are shown; the step is left out of the text.
        return this.first + ".." + this.end;
    }
}
