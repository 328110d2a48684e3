/*
 * Returns consecutive item indices for the current page, starting at position times pageSize.
 */
package com.seldatix.earthonline.livewebcams.pro.paging;

public class SequentialPager extends PageNavigator {

    public SequentialPager(short itemCount, short pageSize) {
        super(itemCount, pageSize);
    }

    @Override
    public short[] getPageItems() {
        // No items give an empty page.
        short len = (short) Math.min(pageSize, itemCount);
        // A shorter last page holds only the remainder: 10 items in pages of 4 at position 2 give
        // indices 8 and 9.
        if (isAtEnd() && itemCount % pageSize != 0)
            len = (short) (itemCount - itemCount / pageSize * pageSize);

        short[] indices = new short[len];
        for (short i = 0; i < len; i++) {
            indices[i] = (short) (position * pageSize + i);
        }
        return indices;
    }
}
