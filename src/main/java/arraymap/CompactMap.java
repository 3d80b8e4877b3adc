/*
 * An array-backed map whose keys are kept sorted by hash code. The hashes array holds one hash per
 * entry in ascending order. The entries array interleaves each key at slot 2i with its value at
 * slot 2i+1. Lookups binary-search the hashes, then scan the run of equal hashes to find the exact
 * key. A null key uses hash 0. put and removeAt shift both arrays together so they stay parallel,
 * and they grow or shrink them as needed. Several methods compare a saved size against the field
 * and throw ConcurrentModificationException if it changed.
 */
package arraymap;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import containers.ArrayHelpers;
import app.enums.EnumCodes;
import errors.Errors;

public class CompactMap {

    /**
     * Sorted ascending, with only the first size slots in use; index i here pairs with entries
     * slots 2i and 2i+1.
     */
    public int[] hashes;
    public int size;
    /**
     * Twice the length of hashes, with keys at even slots and values at odd slots.
     */
    public Object[] entries;

    public CompactMap(int initialCapacity) {
        final int[] EMPTY_INTS = ArrayHelpers.EMPTY_INTS;
        final Object[] EMPTY_OBJECTS = ArrayHelpers.EMPTY_OBJECTS;
        hashes = initialCapacity == 0 ? EMPTY_INTS : new int[initialCapacity];
        // A capacity of 0 shares the empty arrays from ArrayHelpers instead of allocating new
        // ones.
        entries = initialCapacity == 0 ? EMPTY_OBJECTS : new Object[initialCapacity << 1];
    }


    /**
     * Values are not sorted, so this is a linear scan over the odd slots; i >> 1 turns a slot into
     * an entry index, for example slot 5 becomes entry 2.
     */
    public final int indexOfValue(Object value) {
        int end = size * 2;
        final Object[] array = entries;
        if (value == null) {
            for (int i = 1; i < end; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < end; i += 2) {
                if (value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    public final int indexOfHashed(int hash, Object key) {
        int N = size;
        if (N == 0) {
            return -1;
        }
        int index = ArrayHelpers.binarySearch(hashes, N, hash);
        // If the index is less than 0 or the item we found matches, we're done.
        if (index < 0 || Intrinsics.areEqual(key, entries[index << 1])) {
            return index;
        }

        // The hash may have collisions. Search for a matching key after the index.
        int end;
        // Equal hashes sit next to each other because the array is sorted, so the search only has
        // to cover that run in both directions.
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (Intrinsics.areEqual(key, entries[end << 1])) {
                return end;
            }
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Intrinsics.areEqual(key, entries[i << 1])) {
                return i;
            }
        }

        // Not found: encode the insertion point after the run of equal hashes.
        return ~end;
    }

    /**
     * Keys are compared with Intrinsics.areEqual, so a null key needs its own search on hash 0.
     */
    public final int indexOfKey(Object key) {
        return key == null ? indexOfNullKey() : indexOfHashed(key.hashCode(), key);
    }



    /**
     * Drops both arrays back to the shared empty ones instead of nulling their slots.
     */
    public final void clear() {
        if (size > 0) {
            hashes = ArrayHelpers.EMPTY_INTS;
            entries = ArrayHelpers.EMPTY_OBJECTS;
            size = 0;
        }
        if (size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Same search as indexOfHashed, with hash 0 and a test for null in place of equality.
     */
    public final int indexOfNullKey() {
        final int N = size;
        if (N == 0) {
            return -1;
        }
        int index = ArrayHelpers.binarySearch(hashes, N, 0);
        // If the index is less than 0 or it is null, we're done
        if (index < 0 || entries[index << 1] == null) {
            return index;
        }

        // The hash may have collisions. Search for a null key after the index.
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (entries[end << 1] == null) {
                return end;
            }
        }

        // Search for a null key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (entries[i << 1] == null) {
                return i;
            }
        }

        // Not found: encode the insertion point after the run of equal hashes.
        return ~end;
    }

    /**
     * A bad index is reported through Errors.indexOutOfBounds; if that call returns, null is
     * returned.
     */
    public final Object keyAt(int index) {
        if (!(index >= 0 && index < size)) {
            Errors.indexOutOfBounds(EnumCodes.appendInt("Expected index to be within 0..size()-1, but was ", index));
            return null;
        }
        return entries[index << 1];
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        try {
            // Both branches compare sizes first, then look up each of this map's keys in the
            // other.
            if (other instanceof CompactMap) {
                int N = size;
                if (N != ((CompactMap) other).size()) {
                    return false;
                }
                CompactMap that = (CompactMap) other;
                for (int i = 0; i < N; i++) {
                    Object key = this.keyAt(i);
                    Object mine = this.valueAt(i);
                    Object theirs = that.get(key);
                    // A null value matches only if the other side really holds the key, because
                    // get also returns null for an absent key.
                    if (mine == null) {
                        if (theirs != null || !that.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
                return true;
            }
            if (other instanceof Map) {
                if (this.size != ((Map) other).size()) {
                    return false;
                }
                int N = size;
                for (int i = 0; i < N; i++) {
                    Object key = this.keyAt(i);
                    Object mine = this.valueAt(i);
                    Object theirs = ((Map) other).get(key);
                    if (mine == null) {
                        if (theirs != null || !((Map) other).containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (NullPointerException | ClassCastException ignored) {
            return false;
        }
    }

    public final Object removeAt(int index) {
        final int size = this.size;
        if (!(index >= 0 && index < size)) {
            Errors.indexOutOfBounds(EnumCodes.appendInt("Expected index to be within 0..size()-1, but was ", index));
            return null;
        }
        final Object[] array = entries;
        final Object old = array[(index << 1) + 1];
        final int finalSize = size - 1;
        // Removing the last entry resets to the empty arrays instead of shifting.
        if (size <= 1) {
            clear(); // Clear when the only item is removed.
        } else {
            final int[] hashes = this.hashes;
            final int N = hashes.length;
            // With capacity 30 and 9 entries, the capacity shrinks to 9 + 4 = 13; with 5 entries,
            // it shrinks to the floor of 8.
            if (N > 8 && size < N / 3) {
                // Shrink when fewer than a third of the slots are in use.
                final int newSize;
                if (size > 8) {
                    // Shrink and include half again as much as we need.
                    newSize = size + (size >> 1);
                } else {
                    // Don't shrink below 8.
                    newSize = 8;
                }
                // Shrinking copies a prefix of the old arrays; the copies below then rebuild the
                // layout without the removed entry.
                this.hashes = Arrays.copyOf(hashes, newSize);
                this.entries = Arrays.copyOf(array, newSize << 1);

                if (size != this.size) {
                    throw new ConcurrentModificationException();
                }
                if (index > 0) {
                    ArraysKt.copyInto(hashes, this.hashes, 0, 0, index);
                    ArraysKt.copyInto(array, this.entries, 0, 0, index << 1);
                }
                if (index < finalSize) {
                    // Moves the entries after index down by one; the old arrays are the source, so
                    // nothing gets overwritten too early.
                    ArraysKt.copyInto(hashes, this.hashes, index, index + 1, size);
                    ArraysKt.copyInto(array, this.entries, index << 1, (index + 1) << 1, size << 1);
                }
            } else {
                // Without shrinking, the tail is shifted left in place, one hash and two slots per
                // entry.
                if (index < finalSize) {
                    ArraysKt.copyInto(hashes, hashes, index, index + 1, size);
                    ArraysKt.copyInto(array, array, index << 1, (index + 1) << 1, size << 1);
                }
                // Avoid leaking the last value if it has a reference.
                array[(finalSize) << 1] = null;
                array[((finalSize) << 1) + 1] = null;
            }
            if (size != this.size) {
                throw new ConcurrentModificationException();
            }
            this.size = finalSize;
        }
        return old;
    }
    public final Object setValueAt(int index, Object value) {
        if (!(index >= 0 && index < size)) {
            Errors.indexOutOfBounds(EnumCodes.appendInt("Expected index to be within 0..size()-1, but was ", index));
            return null;
        }
        // Turns the entry index into the slot of its value.
        index = (index << 1) + 1;
        final Object[] array = entries;
        final Object old = array[index];
        array[index] = value;
        return old;
    }

    /**
     * Returns null both for an absent key and for a key mapped to null; containsKey tells these
     * apart.
     */
    public Object get(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? entries[(index << 1) + 1] : null;
    }

    public final Object getOrDefault(Object key, Object defaultObject) {
        final int index = indexOfKey(key);
        return index >= 0 ? entries[(index << 1) + 1] : defaultObject;
    }

    public final Object valueAt(int index) {
        if (!(index >= 0 && index < size)) {
            Errors.indexOutOfBounds(EnumCodes.appendInt("Expected index to be within 0..size()-1, but was ", index));
            return null;
        }
        return entries[(index << 1) + 1];
    }

    @Override
    public final int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] array = entries;
        int result = 0, i = 0, v;
        for (int s = 1, end = size; i < end; i++, s += 2) {
            Object value = array[s];
            v = hashes[i];
            result += (value != null ? value.hashCode() : 0) ^ v;
        }
        return result;
    }

    public final boolean isEmpty() {
        return size <= 0;
    }

    public final Object put(Object key, Object value) {
        final int hash;
        final int index;
        int end = size;
        if (key != null) {
            hash = key.hashCode();
            index = indexOfHashed(hash, key);
        } else {
            hash = 0;
            index = indexOfNullKey();
        }
        // An existing key has its value replaced in place; the hashes and the order stay the same.
        if (index >= 0) {
            int s = (index << 1) + 1;
            final Object[] array = entries;
            final Object old = array[s];
            array[s] = value;
            return old;
        }
        // A miss returns the bitwise complement of the insertion point, so ~ recovers where the
        // new entry keeps the hashes sorted.
        final int idx = ~index;
        int[] oldHashes = hashes;
        if (end >= oldHashes.length) {
            // Growth steps: 0 to 3 entries grow to 4, 4 to 7 grow to 8, and 8 or more grow by
            // half, for example 8 to 12.
            int N = end >= 8 ? (end + (end >> 1)) : (end >= 4 ? 8 : 4);
            hashes = Arrays.copyOf(oldHashes, N);
            entries = Arrays.copyOf(entries, N << 1);
            if (end != size) {
                throw new ConcurrentModificationException();
            }
        }

        // Make room at the insertion point.
        if (idx < end) {
            // Shifts the hashes and the key/value pairs from idx onward right by one to open a
            // gap.
            ArraysKt.copyInto(hashes, hashes, idx + 1, idx, end);
            ArraysKt.copyInto(entries, entries, (idx + 1) << 1, idx << 1, size << 1);
        }
        // Only writes if no other change altered size after end was read.
        if (end == size && idx < hashes.length) {
            hashes[idx] = hash;
            entries[idx << 1] = key;
            entries[(idx << 1) + 1] = value;
            size++;
            return null;
        }
        throw new ConcurrentModificationException();
    }

    /**
     * A key mapped to null counts as absent, so its value gets overwritten.
     */
    public final Object putIfAbsent(Object key, Object value) {
        Object mapValue = get(key);
        return mapValue == null ? put(key, value) : mapValue;
    }

    /**
     * Removes only when the stored value equals the given one, with null equal to null.
     */
    public final boolean remove(Object key, Object value) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            if (Intrinsics.areEqual(value, valueAt(index))) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    public final boolean replace(Object key, Object oldValue, Object newValue) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            if (Intrinsics.areEqual(oldValue, valueAt(index))) {
                setValueAt(index, newValue);
                return true;
            }
        }
        return false;
    }

    public final int size() {
        return size;
    }

    @Override
    public final String toString() {
        String result;
        if (this.isEmpty()) {
            result = "{}";
        } else {
            // Reserves 28 characters per entry before appending.
            StringBuilder sb = new StringBuilder(size * 28);
            sb.append('{');
            int i = 0;
            for (int count = size; i < count; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                Object key = keyAt(i);
                // A key or value that is this map prints as a placeholder, so that toString does
                // not recurse into itself.
                if (key != this) {
                    sb.append(key);
                } else {
                    sb.append("(this Map)");
                }
                sb.append('=');
                Object value = valueAt(i);
                if (value != this) {
                    sb.append(value);
                } else {
                    sb.append("(this Map)");
                }
            }
            result = sb.append('}').toString();
        }
        return result;
    }

    public Object remove(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final Object replace(Object key, Object value) {
        final int index = indexOfKey(key);
        return index >= 0 ? setValueAt(index, value) : null;
    }
}
