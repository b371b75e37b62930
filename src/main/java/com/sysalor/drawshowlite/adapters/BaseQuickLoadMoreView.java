package com.sysalor.drawshowlite.adapters;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sysalor.drawshowlite.R;

/**
 * The app's load-more footer: loading, failed (tap to retry) and no-more states.
 */
public class BaseQuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
