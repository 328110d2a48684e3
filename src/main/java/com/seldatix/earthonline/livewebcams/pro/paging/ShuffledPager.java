/*
 * Assigns every item index to one page at random once, at construction, so pages keep the same
 * contents while navigating; getPageItems returns the stored array for the current position.
 */
package com.seldatix.earthonline.livewebcams.pro.paging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ShuffledPager extends PageNavigator {

    private List<short[]> pages;

    public ShuffledPager(short itemCount, short pageSize) {
        super(itemCount, pageSize);
        buildPages();
    }

    // Distributes all item indices randomly over the pages
    private void buildPages() {
        pages = new ArrayList<>(pageCount);

        List<Short> items = new LinkedList<>();
        for (short i = 0; i < itemCount; i++) {
            items.add(i);
        }
        short offset = 0;
        for (short i = 0; i < pageCount; i++) {
            short len = pageSize;
            // Only the last page can be short; 10 items in pages of 4 give lengths 4, 4 and 2.
            if (itemCount - offset < pageSize) {
                len = (short) (itemCount - offset);
            }

            short[] indices = new short[len];
            Arrays.fill(indices, (short) -1);
            pages.add(indices);

            Random random = new Random(System.currentTimeMillis());
            for (short j = 0; j < len; j++) {
                // Drawing and then removing from the remaining list puts each index on exactly one
                // page.
                int drawn = random.nextInt(items.size());
                indices[j] = items.get(drawn);
                items.remove(drawn);
                offset++;
            }
        }
    }

    @Override
    public short[] getPageItems() {
        return pages.get(position);
    }
}
