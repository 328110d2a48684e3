/*
 * Checks both pagers: how many pages there are, how position moves and wraps, one-based seek, and
 * which item indexes each page gives.
 */
package com.seldatix.earthonline.livewebcams.pro.paging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PagingTest {

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        // 9 items at 6 per page make 2 pages, of 6 and 3 items.
        Paginator pager = new SequentialPager((short) 9, (short) 6);
        assertEquals(2, pager.getPageCount());
        // previous() from page 0 wraps to the last page, 1; next() from there wraps back to 0.
        assertTrue(pager.previous());
        assertEquals(1, pager.getPosition());
        assertTrue(pager.next());
        assertEquals(0, pager.getPosition());
    }

    @Test
    public void seekTakesOneBasedPagesAndIgnoresOthers() {
        Paginator pager = new SequentialPager((short) 9, (short) 6);
        // Page 2 in one-based form is position 1.
        assertTrue(pager.seek((short) 2));
        assertEquals(1, pager.getPosition());
        // 0 and 3 are outside pages 1 to 2, so seek returns false and keeps position 1.
        assertFalse(pager.seek((short) 0));
        assertFalse(pager.seek((short) 3));
        assertEquals(1, pager.getPosition());
    }

    @Test
    public void sequentialPagesAreContiguousAndTheLastOneIsShort() {
        Paginator pager = new SequentialPager((short) 9, (short) 6);
        assertArrayEquals(new short[]{0, 1, 2, 3, 4, 5}, pager.getPageItems());
        pager.next();
        assertArrayEquals(new short[]{6, 7, 8}, pager.getPageItems());
        // With no items, the page is an empty array.
        assertArrayEquals(new short[0], new SequentialPager((short) 0, (short) 6).getPageItems());
    }

    @Test
    public void shuffledPagesGiveEachIndexOnce() {
        // 13 items at 6 per page make 3 pages of 6, 6 and 1 items; the loop steps through them
        // with next().
        Paginator pager = new ShuffledPager((short) 13, (short) 6);
        Set<Short> seen = new HashSet<>();
        int count = 0;
        for (int page = 0; page < pager.getPageCount(); page++, pager.next()) {
            for (short item : pager.getPageItems()) {
                seen.add(item);
                count++;
            }
        }
        // 13 items in total and 13 distinct ones means no index repeats; 0 and 12 show both ends
        // are covered.
        assertEquals(13, count);
        assertEquals(13, seen.size());
        assertTrue(seen.contains((short) 0) && seen.contains((short) 12));
    }
}
