/*
 * Tests CompactMap through put, get, remove, keyAt and toString: growth from capacity 0,
 * equal-hash keys told apart by equals, null keys, index bounds, and a map that contains itself.
 */
package arraymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CompactMapTest {

    /** Keys with equal hash codes exercise the probe around the binary-search hit. */
    private static final class SameHash {
        final String name;

        SameHash(String name) {
            this.name = name;
        }

        /**
         * A constant hash makes every SameHash collide, so a lookup must compare by equals across
         * the neighbouring slots.
         */
        @Override
        public int hashCode() {
            return 7;
        }

        @Override
        public boolean equals(Object o) {
            // Equal by name only, so a fresh SameHash("b") finds the stored b.
            return o instanceof SameHash && ((SameHash) o).name.equals(name);
        }
    }

    @Test
    public void putGetReplaceAndRemoveAcrossGrowth() {
        // Capacity 0 makes the storage grow repeatedly over 40 puts.
        CompactMap map = new CompactMap(0);
        for (int i = 0; i < 40; i++) {
            assertNull(map.put("k" + i, i));
        }
        assertEquals(40, map.size());
        assertEquals(17, map.get("k17"));
        // put returns the replaced value, and null when the key was new.
        assertEquals(17, map.put("k17", 170));
        assertEquals(170, map.get("k17"));
        assertEquals(3, map.remove("k3"));
        assertNull(map.get("k3"));
        assertFalse(map.containsKey("k3"));
        assertEquals(39, map.size());
        // null is accepted as a key.
        map.put(null, "nothing");
        assertEquals("nothing", map.get(null));
    }

    @Test
    public void keysWithEqualHashesStayDistinct() {
        CompactMap map = new CompactMap(0);
        SameHash a = new SameHash("a"), b = new SameHash("b"), c = new SameHash("c");
        map.put(a, 1);
        map.put(b, 2);
        map.put(c, 3);
        assertEquals(2, map.get(new SameHash("b")));
        // Removing a moves the later equal-hash entries; c must still be found and a must be gone.
        map.remove(new SameHash("a"));
        assertEquals(3, map.get(c));
        assertNull(map.get(new SameHash("a")));
    }

    @Test
    public void indexOutsideTheMapIsRefused() {
        CompactMap map = new CompactMap(0);
        map.put("x", 1);
        // With size 1, index 1 is past the end and is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> map.keyAt(1));
    }

    @Test
    public void toStringMarksAMapThatHoldsItself() {
        CompactMap map = new CompactMap(0);
        map.put("self", map);
        // The self-reference prints as (this Map) instead of recursing.
        assertEquals("{self=(this Map)}", map.toString());
    }
}
