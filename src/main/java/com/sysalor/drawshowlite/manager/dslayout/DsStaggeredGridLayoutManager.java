/*
 * A StaggeredGridLayoutManager that only forwards span count and orientation to the base
 * constructor.
 */
package com.sysalor.drawshowlite.manager.dslayout;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class DsStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public DsStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
