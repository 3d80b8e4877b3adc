package maps;

import arraymap.CompactMap;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Stand-in for androidx.collection's ArrayMap: arraymap.CompactMap (SimpleArrayMap) as a
 * java.util.Map. Only the Map members CompactMap lacks are added; the views read and remove
 * through the map.
 */
public final class DataMap extends CompactMap implements Map {

    public DataMap(int capacity) {
        super(capacity);
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new IndexIterator(2);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Override
    public Set keySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new IndexIterator(0);
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public boolean contains(Object key) {
                return containsKey(key);
            }
        };
    }

    @Override
    public Collection values() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                return new IndexIterator(1);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Override
    public void putAll(Map map) {
        for (Object entry : map.entrySet()) {
            put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
    }

    /** Walks the pairs by index; what 0 = keys, 1 = values, 2 = entries (setValue writes through). */
    private final class IndexIterator implements Iterator {
        private final int what;
        private int index = -1;
        private boolean canRemove;

        IndexIterator(int what) {
            this.what = what;
        }

        @Override
        public boolean hasNext() {
            return index + 1 < size;
        }

        @Override
        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            final int i = ++index;
            canRemove = true;
            if (what == 0) return keyAt(i);
            if (what == 1) return valueAt(i);
            // Each entry is a separate snapshot whose setValue writes to slot i even after later
            // removals shift the pairs. In AndroidX, the iterator itself is the entry and throws
            // IllegalStateException once used after the iterator moves on.
            return new AbstractMap.SimpleEntry(keyAt(i), valueAt(i)) {
                @Override
                public Object setValue(Object value) {
                    super.setValue(value);
                    return setValueAt(i, value);
                }
            };
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            removeAt(index--);
            canRemove = false;
        }
    }
}
