/*
 * Shows a menu block's category items in a staggered grid, in one of two modes picked by
 * mMenusBean.isList(). List mode is a full page with pull-to-refresh and paging. Embedded mode is
 * a block with nested scrolling off, a header and a see-more footer. onViewCreated, onRefresh and
 * onLoadMoreRequested each set the inherited mPageNo and call load(). The subscriber in load()
 * replaces rows on page 1, appends them on later pages, and moves mPageNo back when a later page
 * fails. Tapping a row opens the list for that category through jumpToTutorialList.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.CptStaggedTutorialSortAdapter;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.PadUtils;
import com.sysalor.drawshowlite.util.RandomImageSizeUtil;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

/**
 * 瀑布流（栏目）
 */
public class CptStaggeredListTutorialSortFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private View rootView;
    /**
     * Set only in list mode and null in embedded mode, which is why the load callbacks check it
     * before use.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // List mode shows the refresh spinner at once because onViewCreated starts a load straight
        // after this method returns.
        if (mMenusBean.isList()) {
            rootView = inflater.inflate(R.layout.recyclerview, container, false);
            mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);
            // 关闭嵌套滚动
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }
        // The span count comes from PadUtils.spanCount for the current context. Items are laid out
        // vertically in that many columns.
        DsStaggeredGridLayoutManager mLayoutManager = new DsStaggeredGridLayoutManager(PadUtils.spanCount(getContext()), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with no data. Rows arrive only through setNewData or addData in
        // load().
        mAdapter = new CptStaggedTutorialSortAdapter(R.layout.cpt_rv_item_stagged_tutorial_sort, null);
        // Only list mode pages. Embedded mode loads a single page and ends it with a see-more
        // footer instead.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            // Passing mRecyclerView ties the load-more trigger to this list's scrolling. Reaching
            // the end calls onLoadMoreRequested.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks keep the listener's default handling. Only a plain row tap opens a
        // category.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int i) {
                super.onItemChildClick(adapter, view, i);
            }

            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
                // The cast holds because load() only puts TutorialsSortBean.ListBean rows into
                // this adapter.
                TutorialsSortBean.ListBean bean = (TutorialsSortBean.ListBean) adapter.getItem(i);
                jumpToTutorialList(bean);
            }

        });
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // A new view has a new, empty adapter, so paging starts again at the first page.
        mPageNo = getArguments().getInt("pageNo", 1);
        // The default of 1 applies when the arguments carry no "pageNo".
        load(mPageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        // The pre-increment asks for the page after the last one loaded. For example, with mPageNo
        // at 3 this calls load(4), and if that fails onError sets mPageNo back to 3.
        load(++mPageNo);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onNext replace the rows with setNewData instead of appending to the
        // old ones.
        mPageNo = 1;
        load(mPageNo);
    }

    /**
     * The URL is built from mMenusBean, pageNo and mItemCount. pageNo is final, so the callbacks
     * judge the page that was asked for even if mPageNo has moved on since.
     */
    public void load(final int pageNo) {
        RxUtil.rx(this, RetrofitManager.getService()
                        .getTutorialsSort(UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)),
                new Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onCompleted() {
                        // Passes the code "000" once the stream completes, and stops any refresh
                        // spinner still showing.
                        loadComplete("000");
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A failed later page is asked again by the next load-more.
                        if (pageNo > 1) {
                            // Example: a failed load(4) leaves mPageNo at 3, so the next load-more
                            // asks for page 4 again.
                            mPageNo = pageNo - 1;
                        }
                        if (mAdapter != null) {
                            // Marks the load-more row as failed so the adapter can offer another
                            // attempt.
                            mAdapter.loadMoreFail();
                        }
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(final TutorialsSortBean bean) {
                        // An empty page ends load-more so no further pages are asked for. On the
                        // first page it also hides the header and clears the rows shown.
                        if (CheckNullUtil.isListNullOrEmpty(bean.getList())) {
                            if (pageNo == 1) {
                                hideHeadView(rootView);
                            }
                            if (mAdapter != null) {
                                if (pageNo == 1) {
                                    mAdapter.setNewData(null);
                                }
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // Page 1 replaces whatever is shown, for instance after a refresh.
                            // Later pages are appended after the existing rows.
                            if (pageNo == 1) {
                                mAdapter.setNewData(bean.getList());
                            } else {
                                mAdapter.addData(bean.getList());
                            }
                            // Re-arms load-more so that scrolling to the end can request the next
                            // page.
                            mAdapter.loadMoreComplete();
                            // Gives each row of this page a height from
                            // RandomImageSizeUtil.getHeight().
                            for (TutorialsSortBean.ListBean mBean : bean.getList()) {
                                mBean.setHeight(RandomImageSizeUtil.getHeight());
                            }
                            // List mode only stops the spinner here. Embedded mode builds the
                            // header and adds a see-more footer for mMenusBean, and this class
                            // gives that mode no refresh or load-more trigger.
                            if (mMenusBean.isList()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                initHead(rootView);
                                mAdapter.addFooterView(seeMoreView(mMenusBean));
                            }
                        }
                    }
                });
    }
}
