/*
 * Shows tutorials in a staggered grid, using one of two modes chosen by mMenusBean.isList(). The
 * full-screen mode has pull-to-refresh and load-more; the embedded mode does not scroll by itself
 * and gets a header and a "see more" footer. onViewCreated, refresh and load-more all go through
 * load(pageNo), whose subscriber replaces or appends rows and reports to loadComplete. The
 * inherited mPageNo tracks the current page and is lowered again when a later page fails. When the
 * first page comes back null and the device is offline, built-in tutorials from the app's assets
 * are parsed instead.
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
import com.sysalor.drawshowlite.adapters.CptStaggedAdapter;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.NetworkUtil;
import com.sysalor.drawshowlite.util.PadUtils;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

public class CptStaggeredListTutorialFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    /**
     * Stays null in the embedded mode, which has no pull-to-refresh.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list layout gets pull-to-refresh with its spinner on at once, because onViewCreated
        // starts the first load.
        if (mMenusBean.isList()) {
            rootView = inflater.inflate(R.layout.recyclerview, container, false);
            mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            // Nested scrolling is turned off so the grid moves with the container it is embedded
            // in.
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }
        // The number of columns comes from PadUtils for the current context.
        DsStaggeredGridLayoutManager dsStaggeredGridLayoutManager = new DsStaggeredGridLayoutManager(PadUtils.spanCount(getContext()), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(dsStaggeredGridLayoutManager);

        mAdapter = new CptStaggedAdapter(R.layout.cpt_rv_item_staggered_submit, null);
        // Only the list mode pages; the embedded block shows just the first page.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);

        // A tap on an item opens its tutorial detail; this grid has no child-view actions.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TutorialsBean.ListBean bean = (TutorialsBean.ListBean) adapter.getItem(position);
                jumpToTutorialDetailActivity(bean);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanbceState) {
        // A new view has a new, empty adapter, so paging starts again at the first page.
        mPageNo = getArguments().getInt("pageNo", 1);
        load(mPageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; onError lowers it again when this page fails.
        ++mPageNo;
        load(mPageNo);
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so onNext replaces the rows rather than appending.
        this.mPageNo = 1;
        load(mPageNo);
    }

    /**
     * pageNo is final, so the callbacks compare against the page that was requested rather than
     * the shared mPageNo.
     */
    public void load(final int pageNo) {
        RxUtil.rx(this, RetrofitManager.getService().getTuorials(
                UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)), new Subscriber<TutorialsBean>() {
            @Override
            public void onCompleted() {
                // Success is reported once the stream completes, and the spinner, if any, stops.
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
                    // For example, if page 2 fails, mPageNo goes back to 1 and the next load-more
                    // asks for 2 again.
                    mPageNo = pageNo - 1;
                }
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
                loadComplete("001");
            }

            @Override
            public void onNext(TutorialsBean bean) {
                if (bean == null && mPageNo == 1) {//本地资源模板
                    String resJson = "";
                    // The built-in asset is read only when there is no network connection.
                    if (!NetworkUtil.isConnect(getContext())) {
                        resJson = FileUtil.readFromAssets(getContext(), "built-in-tutorials.json");
                    }
                    bean = GsonUtil.changeGsonToBean(resJson, TutorialsBean.class);
                }
                // An empty list ends paging through loadMoreEnd. An empty page 1 clears the rows.
                if (CheckNullUtil.isListNullOrEmpty(bean.getList())) {
                    if (mAdapter != null) {
                        if (pageNo == 1) {
                            mAdapter.setNewData(null);
                        }
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Each item is initialized before the adapter shows it.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        bean.getList().get(i).init();
                    }
                    // Page 1 replaces the rows and later pages append to them.
                    if (pageNo == 1) {
                        mAdapter.setNewData(bean.getList());
                    } else {
                        mAdapter.addData(bean.getList());
                    }
                    // Ends this load-more round so the next page can be asked for.
                    mAdapter.loadMoreComplete();
                    if (mMenusBean.isList()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // In the embedded mode the header and the footer for the menu are added
                        // only after data arrives.
                        initHead(rootView);
                        mAdapter.addFooterView(seeMoreView(mMenusBean));
                    }
                }
            }
        });
    }
}
