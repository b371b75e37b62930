/*
 * Shows a paged grid of tutorials fetched through RetrofitManager, with a URL built from
 * mMenusBean, the page number and mItemCount. onCreateView uses mMenusBean.isList() to choose
 * between a pull-to-refresh list that loads more pages and a plain list embedded in a parent.
 * onViewCreated then starts the first load. onRefresh resets mPageNo to 1 and onLoadMoreRequested
 * advances it, and both call load. load replaces the adapter data for page 1 and appends for later
 * pages. mPageNo, mMenusBean and mItemCount are not declared here, so they are shared with
 * BaseCptFragment.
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
import com.sysalor.drawshowlite.adapters.CptNomalListTutorialAdapter;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.NetworkUtil;
import com.sysalor.drawshowlite.util.PadUtils;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

public class CptNomalListTutorialFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    /**
     * Set only in list mode and null in embedded mode, which is why onCompleted and onError check
     * it before clearing the spinner.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    /**
     * Sends one request for pageNo, and the result arrives later through the subscriber. Every
     * callback tests the captured pageNo, not mPageNo, when it decides whether to replace, append
     * or step back.
     */
    public void load(final int pageNo) {
        RxUtil.rx(this, RetrofitManager.getService()
                        .getTuorials(UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)),
                new Subscriber<TutorialsBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after a successful stream, never together with onError, and passes
                        // "000" to loadComplete.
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
                        if (mAdapter != null) {
                            // Puts the adapter's load-more footer into its failed state before
                            // "001" is reported.
                            mAdapter.loadMoreFail();
                        }
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(TutorialsBean tutorialsBean) {
                        // A null first page falls back to the bundled tutorials file only when
                        // there is no connection. When online, nothing is read from assets.
                        if (tutorialsBean == null && pageNo == 1) {
                            String json = "";
                            if (!NetworkUtil.isConnect(getContext())) {
                                json = FileUtil.readFromAssets(getContext(), "built-in-tutorials.json");
                            }
                            tutorialsBean = GsonUtil.changeGsonToBean(json, TutorialsBean.class);
                        }

                        // Still null means neither the server nor the assets gave data, so failure
                        // is reported, the list is left untouched and a failed page is asked again.
                        if (tutorialsBean == null) {//如果还是为null
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Example: page 3 comes back null, mPageNo becomes 2, and the next
                            // onLoadMoreRequested raises it to 3 again. Page 1 is left alone
                            // because a refresh always sets it to 1.
                            if (pageNo > 1) {
                                mPageNo = pageNo - 1;
                            }
                            if (mAdapter != null) {
                                mAdapter.loadMoreFail();
                            }
                            loadComplete("001");
                            return;
                        }

                        // An empty page ends load-more so the adapter stops asking for further
                        // pages. An empty page 1 clears the rows shown.
                        if (CheckNullUtil.isListNullOrEmpty(tutorialsBean.getList())) {
                            if (mAdapter != null) {
                                if (pageNo == 1) {
                                    mAdapter.setNewData(null);
                                }
                                mAdapter.loadMoreEnd();
                            } else {
                                // With no adapter there is nothing to end, so the empty page is
                                // reported to loadComplete as "001" instead.
                                loadComplete("001");
                            }
                        } else {
                            // Each item's init runs before the list reaches the adapter, so rows
                            // are bound only after it.
                            for (int i = 0; i < tutorialsBean.getList().size(); i++) {
                                tutorialsBean.getList().get(i).init();
                            }
                            // Page 1 replaces what is shown, so a pull-to-refresh drops rows from
                            // earlier pages.
                            if (pageNo == 1) {
                                mAdapter.setNewData(tutorialsBean.getList());
                            } else {
                                mAdapter.addData(tutorialsBean.getList());
                            }
                            mAdapter.loadMoreComplete();

                            // In embedded mode, initHead and a see-more footer built from
                            // mMenusBean are added after each non-empty load.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // List mode gets a SwipeRefreshLayout and paging. Embedded mode gets a fixed-size list
        // with nested scrolling turned off.
        if (mMenusBean.isList()) {
            rootView = inflater.inflate(R.layout.recyclerview, container, false);
            mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The spinner shows at once because onViewCreated starts the first load right after
            // this view is returned.
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);
            mRecyclerView.setHasFixedSize(true);
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }

        // The column count comes from PadUtils.spanCount for the current context.
        DsGridLayoutManager manager = new DsGridLayoutManager(getContext(), PadUtils.spanCount(getContext()));
        mRecyclerView.setLayoutManager(manager);
        // Created with null data, so rows appear only once load calls setNewData or addData.
        mAdapter = new CptNomalListTutorialAdapter(R.layout.cpt_rv_item_nomal_submit, null);

        // Load-more is wired only in list mode. In embedded mode the adapter never calls
        // onLoadMoreRequested, so only the load from onViewCreated runs.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }

        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because load only puts TutorialsBean.ListBean items into this
                // adapter.
                TutorialsBean.ListBean mTutorialBean = (TutorialsBean.ListBean) adapter.getItem(position);
                jumpToTutorialDetailActivity(mTutorialBean);
            }
        });
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the counter before loading. The null path in onNext steps it back so the same
        // page is asked again.
        mPageNo += 1;
        load(mPageNo);
    }

    @Override
    public void onRefresh() {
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
