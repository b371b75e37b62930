/*
 * Shows tutorial sort categories in a paged grid fetched with getTutorialsSort, and a tap hands
 * the category to jumpToTutorialList. onCreateView uses mMenusBean.isList() to pick between a
 * refreshable list that loads more pages and an embedded list. onViewCreated starts the first
 * load. onRefresh and onLoadMoreRequested move mPageNo, which is shared with BaseCptFragment,
 * before calling load. The subscriber in load sets, appends or ends the adapter data according to
 * the page it was given.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.CptNomalListTutorialSortAdapter;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.PadUtils;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

public class CptNomalListTutorialSortFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    /**
     * Null in embedded mode, so every callback that clears the spinner checks it first.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    /**
     * Page 1 replaces the adapter data and later pages are appended. The refresh spinner is
     * cleared when the load completes or fails, and a failed page is asked again.
     */
    public void load(final int pageNo) {
        // The request URL is built from mMenusBean, the page and mItemCount, and the callbacks
        // test the captured pageNo rather than mPageNo.
        RxUtil.rx(this,
                RetrofitManager.getService().getTutorialsSort(
                        UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)
                ),
                new Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when the stream ends without error and reports "000".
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
                        if (pageNo > 1) {
                            // Example: page 4 fails, mPageNo drops to 3, and the next load-more
                            // request raises it back to 4. Page 1 is kept because a refresh resets
                            // it anyway.
                            mPageNo = pageNo - 1;
                        }

                        if (mAdapter != null) {
                            mAdapter.loadMoreFail();
                        }
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(TutorialsSortBean tutorialsSortBean) {
                        // An empty or missing list ends load-more. A refresh that returns no items
                        // clears the rows shown.
                        if (CheckNullUtil.isListNullOrEmpty(tutorialsSortBean.getList())) {
                            if (mAdapter != null) {
                                if (pageNo == 1) {
                                    mAdapter.setNewData(null);
                                }
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            if (pageNo == 1) {
                                // Page 1 replaces the rows shown, and later pages are appended
                                // after them.
                                mAdapter.setNewData(tutorialsSortBean.getList());
                            } else {
                                mAdapter.addData(tutorialsSortBean.getList());
                            }
                            // Lets the adapter ask for the next page when the list reaches its end
                            // again.
                            mAdapter.loadMoreComplete();

                            if (mMenusBean.isList()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                // Embedded mode adds initHead and a see-more footer from
                                // mMenusBean after each non-empty load.
                                initHead(rootView);
                                mAdapter.addFooterView(seeMoreView(mMenusBean));
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mMenusBean.isList()) {
            rootView = inflater.inflate(R.layout.recyclerview, container, false);
            mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Shows the spinner before onViewCreated starts the first load.
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);
            // Embedded mode has no SwipeRefreshLayout, so mSwipeRefreshLayout stays null.
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }

        // The column count comes from PadUtils.spanCount.
        DsGridLayoutManager manager = new DsGridLayoutManager(getContext(), PadUtils.spanCount(getContext()));
        mRecyclerView.setLayoutManager(manager);
        // Starts with null data and is filled only by load.
        mAdapter = new CptNomalListTutorialSortAdapter(null);

        // Paging is wired only in list mode, so embedded mode shows only the first load.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }

        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because load puts only TutorialsSortBean.ListBean items into this
                // adapter.
                TutorialsSortBean.ListBean bean = (TutorialsSortBean.ListBean) adapter.getItem(position);
                jumpToTutorialList(bean);
            }
        });
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the counter before loading. onError steps it back if this page fails.
        mPageNo += 1;
        load(mPageNo);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes load replace the adapter data instead of appending.
        mPageNo = 1;
        load(mPageNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new view has a new, empty adapter, so paging starts again at the first page.
        mPageNo = getArguments().getInt("pageNo", 1);
        load(mPageNo);
    }
}
