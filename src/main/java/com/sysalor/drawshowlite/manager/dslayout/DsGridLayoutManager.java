/*
 * A GridLayoutManager that only forwards context and span count to the base constructor.
 */
package com.sysalor.drawshowlite.manager.dslayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DsGridLayoutManager extends GridLayoutManager {

    public DsGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
