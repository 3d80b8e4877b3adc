/*
 * Walks a progression from first toward last by step and yields boxed Integers. It stops only when
 * the current value equals last exactly, so last must be reachable from first, as IntProgression's
 * constructor ensures.
 */
package app.ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int end;
    public int next;
    public boolean remaining;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasMore = true;
        if (step > 0 ? first > last : first < last) {
            hasMore = false;
        }
        this.remaining = hasMore;
        // For an empty range, next is parked on last with remaining false, so the first next()
        // call throws NoSuchElementException.
        this.next = !hasMore ? last : first;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.remaining;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int value = this.next;
        // Reaching last clears remaining but still returns that value, and next is left unchanged.
        if (value == this.end) {
            if (!this.remaining) {
                throw new NoSuchElementException();
            }
            this.remaining = false;
        } else {
            this.next = this.step + value;
        }
        return Integer.valueOf(value);
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
