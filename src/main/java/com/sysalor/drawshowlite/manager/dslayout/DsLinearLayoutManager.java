/*
 * A LinearLayoutManager that only forwards its arguments; the one-argument form keeps the base
 * class's default vertical, non-reversed layout.
 */
package com.sysalor.drawshowlite.manager.dslayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class DsLinearLayoutManager extends LinearLayoutManager {

    public DsLinearLayoutManager(Context context) {
        super(context);
    }

    public DsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
