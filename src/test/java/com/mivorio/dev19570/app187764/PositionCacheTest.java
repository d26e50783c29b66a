/*
 * Tests PositionCache through a subclass whose elements are StringBuilders, counting creations and
 * recording recycles. When the requested range fits the pool, each position keeps its own element.
 * When the range is larger than the pool, positions share slots, and an element is recycled when a
 * different position claims its slot. A later ensureCapacity call regrows the slots and moves
 * existing elements to the positions that own them.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PositionCacheTest {
    /** Elements are StringBuilders; recycling empties one and counts it. */
    private static final class Cache extends PositionCache<StringBuilder> {
        /**
         * Number of createElement calls, so the tests can prove elements are reused rather than
         * rebuilt.
         */
        int created;
        final List<StringBuilder> recycled = new ArrayList<>();

        Cache(int minCapacity, int poolSize) {
            super(minCapacity, poolSize);
        }

        /**
         * Java cannot create a generic array inside the base class, so the subclass supplies the
         * typed array.
         */
        @Override
        protected StringBuilder[] allocateArray(int i) {
            return new StringBuilder[i];
        }

        @Override
        protected StringBuilder createElement() {
            created++;
            return new StringBuilder();
        }

        @Override
        protected void recycleElement(StringBuilder e) {
            // Clearing the builder makes a recycle visible to the test as an empty string.
            e.setLength(0);
            recycled.add(e);
        }
    }

    @Test
    public void directModeKeepsOneElementPerPosition() {
        // 50 positions against a pool of 100 fit entirely, which is the direct mode of the test
        // name.
        Cache cache = new Cache(10, 100);
        cache.ensureCapacity(0, 50);
        StringBuilder seven = cache.getElement(7);
        assertNotNull(seven);
        // The same position returns the same element without creating another.
        assertSame(seven, cache.getElement(7));
        assertSame(cache.getElement(49), cache.getElement(49));
        // Only positions 7 and 49 were requested, so exactly two elements exist and none was
        // recycled.
        assertEquals(2, cache.created);
        assertEquals(0, cache.recycled.size());
    }

    @Test
    public void ringModeRecyclesSlotTakenOverByAnotherPosition() {
        // A range of 100 positions exceeds the pool of 20, which puts the cache into the ring mode
        // of the test name.
        Cache cache = new Cache(10, 20);
        cache.ensureCapacity(0, 100);
        StringBuilder three = cache.getElement(3);
        three.append("row 3");
        assertSame(three, cache.getElement(3));
        assertEquals(0, cache.recycled.size());

        // position 23 shares slot 3: the element is recycled and handed on
        assertSame(three, cache.getElement(23));
        assertEquals(1, cache.recycled.size());
        // Recycling cleared the text appended for position 3 before the element was handed to 23.
        assertEquals("", three.toString());
        // Asking again for the position that now owns the slot neither recycles nor creates.
        assertSame(three, cache.getElement(23));
        assertEquals(1, cache.recycled.size());
        // A single element has served both positions.
        assertEquals(1, cache.created);

        // growing past the ring (10 slots) gives 30 and moves position 23 to its own slot
        cache.ensureCapacity(25, 100);
        // After the regrow, 23 keeps its element without another recycle, and 3 gets a fresh
        // element.
        assertSame(three, cache.getElement(23));
        assertNotSame(three, cache.getElement(3));
        assertEquals(1, cache.recycled.size());
    }
}
