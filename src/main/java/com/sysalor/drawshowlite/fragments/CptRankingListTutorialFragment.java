/*
 * Shows a ranked list of tutorials in one of two modes, chosen by mMenusBean.isList(): a
 * full-screen list with pull-to-refresh and load-more paging, or a block that does not scroll on
 * its own, with a header and a "see more" footer. onViewCreated starts load(pageNo). Each load
 * builds a request URL from mMenusBean, the page and mItemCount. Its subscriber then fills the
 * adapter, stops the spinner and reports to loadComplete. The inherited mPageNo holds the current
 * page: load-more raises it, refresh sets it to 1 and a failed later page lowers it again. Item
 * child clicks favorite or unfavorite a tutorial through DsApi.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.CptRankingListAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

/**
 * 教程排行榜
 */
public class CptRankingListTutorialFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    /**
     * Set only in list mode, so it stays null for the embedded layout; the callbacks check it
     * before use.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created with no data; every row comes from load.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * mMenusBean must already be set when the view is built, since both the layout and the paging
     * set-up depend on it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mMenusBean.isList()) {
            rootView = inflater.inflate(R.layout.recyclerview, container, false);
            mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The spinner is shown at once because onViewCreated starts the first load. It is
            // cleared by onCompleted or onError.
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            // The embedded layout has no SwipeRefreshLayout, so this mode has no pull-to-refresh
            // and no initial spinner.
            rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
            mRecyclerView = rootView.findViewById(R.id.RecyclerView);

            // With nested scrolling off, the list is meant to scroll along with the container it
            // sits in rather than by itself.
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }
        DsLinearLayoutManager dsLayoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(dsLayoutManager);

        mAdapter = new CptRankingListAdapter(R.layout.cpt_rv_item_ranking, null);
        // Load-more is wired only in list mode, so the embedded block never asks for a second
        // page.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);

        // The touch listener tells two cases apart: a tap on an item's child view (the favorite
        // button) and a tap on the item itself.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final TextView tv_follow = view.findViewById(R.id.tv_follow);
                // Every item in this adapter is a TutorialsBean.ListBean, as load fills it.
                final TutorialsBean.ListBean bean = (TutorialsBean.ListBean) adapter.getItem(position);
                // A logged-out user gets only a toast and no request is sent.
                if (App.getInstance().getsUser().isLogined()) {
                    //判断是否已收藏，未收藏执行收藏，已收藏执行取消收藏
                    final boolean isFavorited = bean.isFavorited();
                    // The button switches to the opposite state before the server replies. The
                    // bean's flag is left unchanged until a success arrives; else the button
                    // goes back to the bean's state.
                    setFollowButtonBackGround(tv_follow, isFavorited ? false : true);
                    // The callback holds tv_follow and bean, so it updates the same row that was
                    // tapped.
                    DsApi.getInstance().favoriteTutorial(CptRankingListTutorialFragment.this, bean, new SubscriberCallBack<BaseBean>() {
                        @Override
                        public void onError(Throwable ex) {
                            // The restore is wrapped in a try because the fragment may have left
                            // its context by the time the reply fails.
                            try {
                                setFollowButtonBackGround(tv_follow, bean.isFavorited());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(BaseBean response) {
                            // Only the code "000" counts as success. For example, if isFavorited
                            // was false, the button already shows "collected"; a "000" reply sets
                            // the flag to true and shows collect_success, while any other code
                            // sets the button back to "collect".
                            if (response.getSuccess().equals("000")) {
                                bean.setFavorited(!bean.isFavorited());
                                ToastUtils.makeText(bean.isFavorited() ? getString(R.string.collect_success) : getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                            } else {
                                setFollowButtonBackGround(tv_follow, bean.isFavorited());
                            }
                        }
                    });
                } else {
                    // This toast is shown in place of the request when no user is logged in.
                    ToastUtils.makeText(getString(R.string.upload_text23), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final TutorialsBean.ListBean bean = (TutorialsBean.ListBean) adapter.getItem(position);
                jumpToTutorialDetailActivity(bean);
            }
        });
        return rootView;
    }

    /**
     * true gives the collected text, the selected background and violet-red text; false gives the
     * collect text, the other background and white text. It calls getContext(), so the fragment
     * must still be attached.
     */
    private void setFollowButtonBackGround(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setText(getString(R.string.collected));
            view.setBackgroundResource(R.drawable.bg_follow_btn_selected);
            view.setTextColor(getContext().getResources().getColor(R.color.color_Violet_Red));
        } else {
            view.setText(getString(R.string.collect));
            view.setBackgroundResource(R.drawable.bg_follow_btn_select);
            view.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanbceState) {
        // A new view has a new, empty adapter, so paging starts again at the first page given.
        // onRefresh resets it to 1.
        mPageNo = getArguments().getInt("pageNo", 1);
        load(mPageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page goes up before the request; onError takes it back down if that page fails.
        ++mPageNo;
        load(mPageNo);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes onNext replace the whole list rather than append to it.
        this.mPageNo = 1;
        load(mPageNo);
    }

    /**
     * pageNo is captured as final, so the callbacks decide between replace and append and do the
     * rollback using the page that was asked for, not the shared mPageNo, which a later call may
     * have changed.
     */
    public void load(final int pageNo) {
        RxUtil.rx(this, RetrofitManager.getService().getTuorials(UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)), new Subscriber<TutorialsBean>() {

            @Override
            public void onCompleted() {
                // Success is reported as "000" only once the stream completes, after onNext has
                // filled the adapter.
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
                    // For example, if page 3 fails, mPageNo goes back to 2 and the next load-more
                    // asks for 3 again. Page 1 is never lowered.
                    mPageNo = pageNo - 1;
                }
                if (mAdapter != null) {
                    // This switches the load-more footer to its failed state so the user can try
                    // again.
                    mAdapter.loadMoreFail();
                }
                loadComplete("001");
            }

            @Override
            public void onNext(TutorialsBean bean) {
                // An empty or missing list marks the end of the data, so load-more stops offering
                // further pages. An empty page 1 clears the rows shown.
                if (CheckNullUtil.isListNullOrEmpty(bean.getList())) {
                    if (mAdapter != null) {
                        if (pageNo == 1) {
                            mAdapter.setNewData(null);
                        }
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Each item is initialized before it reaches the adapter.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        bean.getList().get(i).init();
                    }
                    if (pageNo == 1) {
                        mAdapter.setNewData(bean.getList());
                    } else {
                        mAdapter.addData(bean.getList());
                    }
                    // Ends this load-more round so the adapter can ask for the next page.
                    mAdapter.loadMoreComplete();
                    if (mMenusBean.isList()) {
                        if (mAdapter != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // The embedded mode adds the header and the "see more" footer for the menu
                        // only after data has arrived.
                        initHead(rootView);
                        mAdapter.addFooterView(seeMoreView(mMenusBean));
                    }
                }
            }
        });
    }
}
