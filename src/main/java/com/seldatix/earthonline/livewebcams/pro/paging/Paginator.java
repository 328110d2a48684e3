/*
 * Navigation over pages of short item indices, by step or by page number.
 */
package com.seldatix.earthonline.livewebcams.pro.paging;

public interface Paginator {

    boolean next();

    boolean seek(short position);

    boolean previous();

    short getPageCount();

    short getPosition();

    short[] getPageItems();
}
