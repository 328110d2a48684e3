/*
 * Keeps a zero-based page position over itemCount items split into pages of pageSize; next and
 * previous wrap around at the ends, and seek takes a one-based page number. Subclasses supply the
 * items of the current page.
 */
package com.seldatix.earthonline.livewebcams.pro.paging;

public abstract class PageNavigator implements Paginator {

    volatile short position = 0;
    short itemCount, pageSize, pageCount;

    PageNavigator(short itemCount, short pageSize) {
        this.itemCount = itemCount;
        this.pageSize = pageSize;
        // Rounds up: 10 items in pages of 4 give 2 here, then 3 because of the remainder.
        pageCount = (short) (itemCount / pageSize);
        pageCount = itemCount % pageSize == 0 ? pageCount : (short) (pageCount + 1);
    }

    @Override
    public boolean next() {
        if (isAtEnd()) {
            position = 0;
        } else {
            ++position;
        }
        return true;
    }

    private boolean isAtStart() {
        return position == 0;
    }

    @Override
    public boolean seek(short page) {
        // Pages outside 1..pageCount leave the position unchanged and return false; page 3 sets
        // position 2.
        if (page > 0 && page <= pageCount) {
            position = (short) (page - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean previous() {
        if (isAtStart()) {
            position = (short) (pageCount - 1);
        } else {
            --position;
        }
        return true;
    }

    @Override
    public short getPageCount() {
        return pageCount;
    }

    @Override
    public short getPosition() {
        return position;
    }

    boolean isAtEnd() {
        return pageCount == position + 1;
    }
}
