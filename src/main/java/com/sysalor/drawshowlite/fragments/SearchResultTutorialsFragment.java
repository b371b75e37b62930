/*
 * Shows tutorial search results in a four-column grid with spacing, using the keyword and page
 * counter inherited from BaseSearchResultFragment. initVIew sets up the grid, item taps and the
 * adapter. lazyLoad(page) fetches one page for mKeyWords and App.APP_TYPE, then fills, appends to
 * or empties the list. onRefresh and onLoadMoreRequested drive lazyLoad through mPageNo. Tapping
 * an item opens DetailActivity, and tapping its like icon sends a praise through UserUtil and
 * redraws the list.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.DetailPageAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.UserUtil;
import com.sysalor.drawshowlite.view.GridItemDecoration;

public class SearchResultTutorialsFragment extends BaseSearchResultFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private DetailPageAdapter mAdapter;

    @Override
    protected void initVIew() {
        DsGridLayoutManager manager = new DsGridLayoutManager(getContext(), 4);// 创建布局管理
        mRvSearchResult.setLayoutManager(manager);// 设置布局管理器
        int h_margin = getResources().getDimensionPixelSize(R.dimen.grid_item_h_margin);
        int v_margin = getResources().getDimensionPixelSize(R.dimen.grid_item_v_margin);
        // The last argument, 4, matches the span count of the grid manager above, so the spacing
        // is laid out for four columns.
        GridItemDecoration decoration = new GridItemDecoration(h_margin, v_margin, 4);
        mRvSearchResult.addItemDecoration(decoration);
        mRvSearchResult.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TutorialsBean.ListBean tutorialBean = (TutorialsBean.ListBean)adapter.getItem
                        (position);
                jumpToTutorialDetail(tutorialBean);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TutorialsBean.ListBean tutorialBean = (TutorialsBean.ListBean)adapter.getItem
                        (position);
                switch (view.getId()) {
                    case R.id.imageview_like:
                        // The tutorial id is kept as a string and parsed here; a non-numeric id
                        // throws NumberFormatException.
                        UserUtil.tutorialPraise(Integer.parseInt(tutorialBean.getId()));
                        if(mAdapter!=null){
                            // Every row is redrawn, not only the tapped one.
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        mSrlSearchResult.setOnRefreshListener(this);
        // Starts empty; lazyLoad supplies the rows.
        mAdapter = new DetailPageAdapter(R.layout.square_view_item, null);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this);
        mRvSearchResult.setAdapter(mAdapter);
    }

    @Override
    public void lazyLoad(int page) {
        DsApi.getInstance().getSearchResultTutorials(this, mKeyWords, App.APP_TYPE,
                page, new SubscriberCallBack<TutorialsBean>() {
            @Override
            public void onCompleted() {
                stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page shows the empty page. A failed later page keeps the rows
                // shown, marks load-more failed and steps the counter back for the retry.
                if (page == 1) {
                    showEmptyPage();
                } else {
                    mAdapter.loadMoreFail();
                    mPageNo = page - 1;
                }
                stopRefresh();
            }

            @Override
            public void onNext(TutorialsBean tutorialsBean) {
                // The data list is shown first. An empty page 1 then switches straight to the
                // empty page.
                showDataList();
                if (CheckNullUtil.isListNullOrEmpty(tutorialsBean.getList())) {
                    if (page == 1) {
                        showEmptyPage();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        mAdapter.setNewData(tutorialsBean.getList());
                    } else {
                        mAdapter.addData(tutorialsBean.getList());
                    }
                    mAdapter.loadMoreComplete();
                    stopRefresh();
                    // A short page is treated as the last one, so load-more ends without another
                    // request. For example, 7 rows here ends it, while a full 12-row final page
                    // needs one more, empty, request to reach loadMoreEnd above.
                    if (tutorialsBean.getList().size() < 12) {
                        mAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: with the counter at 2 this asks for page 3, and onError sets it back to 2
        // if that fails.
        lazyLoad(++mPageNo);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onNext replace the rows instead of appending them.
        mPageNo = 1;
        lazyLoad(mPageNo);
    }

    private void jumpToTutorialDetail(TutorialsBean.ListBean tutorialsBean) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("TutorialBean", tutorialsBean);
        // The detail page is opened with IsSubmit set to false.
        intent.putExtra("IsSubmit", false);
        // The cast needs the host activity to be a BaseActivity.
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        getActivity().startActivity(intent);
    }

    private void stopRefresh() {
        // Stops the spinner only if it is running; the null check covers a view that is already
        // gone.
        if (mSrlSearchResult != null && mSrlSearchResult.isRefreshing()) {
            mSrlSearchResult.setRefreshing(false);
        }
    }
}
