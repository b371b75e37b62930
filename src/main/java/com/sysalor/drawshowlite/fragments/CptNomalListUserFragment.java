/*
 * Lists users one per row, fetched page by page with getUsers, and lets a logged-in user follow or
 * unfollow someone from the row's button. onCreateView uses mMenusBean.isList() to build either a
 * refreshable list that loads more pages or an embedded list. load fills or extends the adapter,
 * and onRefresh and onLoadMoreRequested move mPageNo before calling it. A follow tap changes the
 * button at once and calls DsApi.follow. A "000" reply then commits the new state to the row's
 * CustInfoBean, and any other outcome restores the button from the unchanged bean.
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
import com.sysalor.drawshowlite.adapters.CptNomalListUserAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.CustInfoBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Subscriber;

public class CptNomalListUserFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    /**
     * Callers pass the state to display, not the bean's stored state. That lets the same method
     * draw the immediate change after a tap and the restore after a failure.
     */
    private void setFollowButtonBackGround(TextView tv_follow, boolean follow) {
        if (follow) {
            tv_follow.setText(getString(R.string.followed));
            tv_follow.setBackgroundResource(R.drawable.bg_follow_btn_selected);
            tv_follow.setTextColor(getResources().getColor(R.color.color_Violet_Red));
        } else {
            tv_follow.setText(getString(R.string.follow));
            tv_follow.setBackgroundResource(R.drawable.bg_follow_btn_select);
            tv_follow.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Requests the given page. The callbacks test the captured pageNo, so a refresh or load-more
     * that starts in the meantime does not change this call's branch.
     */
    public void load(final int pageNo) {
        RxUtil.rx(this, RetrofitManager.getService().getUsers(UrlUtil.spliceUrl(mMenusBean, pageNo, mItemCount)),
                new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        loadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        if (mAdapter != null) {
                            mAdapter.loadMoreFail();
                        }
                        // A failed later page steps the counter back, so the retry asks for it again.
                        if (pageNo > 1) {
                            // Example: page 2 fails, mPageNo becomes 1, and the next load-more
                            // request asks for page 2 again.
                            mPageNo = pageNo - 1;
                        }
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // An empty or missing list only ends load-more. Rows already shown stay,
                        // even on page 1.
                        if (CheckNullUtil.isListNullOrEmpty(userBean.getList())) {
                            if (mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // Page 1 replaces the rows and later pages are appended after them.
                            if (pageNo == 1) {
                                mAdapter.setNewData(userBean.getList());
                            } else {
                                mAdapter.addData(userBean.getList());
                            }
                            mAdapter.loadMoreComplete();

                            // In list mode the spinner is cleared. Embedded mode instead adds
                            // initHead and a see-more footer after each non-empty load.
                            if (mMenusBean.isList()) {
                                if (mAdapter != null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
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
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }

        // Users appear in a single vertical column, not a grid.
        DsLinearLayoutManager manager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // The flag is true only when mMenusBean.getOtherCustId() is 0, and it is passed to the
        // adapter as its third argument.
        boolean showFollow = false;//是否显示关注按钮
        if (mMenusBean.getOtherCustId() == 0) {
            showFollow = true;
        }
        mAdapter = new CptNomalListUserAdapter(R.layout.rv_item_user, null, showFollow);

        // Paging is wired only in list mode.
        if (mMenusBean.isList()) {
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }

        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int i) {
                // The bean is final so the API callbacks below can read and update it once the
                // request returns.
                final CustInfoBean mUserBean = (CustInfoBean) adapter.getItem(i);
                // When the tapped child is the follow button itself, findViewById returns that
                // same view, because View.findViewById matches the view's own id first.
                final TextView tv_follow = view.findViewById(R.id.tv_follow);

                // Only the follow button is handled, and child clicks with any other id do
                // nothing.
                switch (view.getId()) {
                    case R.id.tv_follow:
                        if (App.getInstance().getsUser().isLogined()) {
                            // The button shows the opposite of the stored state before the
                            // request. mUserBean keeps the old value until the server answers.
                            setFollowButtonBackGround(tv_follow, !mUserBean.isFollow());
                            SubmitBean.ListBean bean = new SubmitBean.ListBean();
                            // The request carries the bean's follow state from before the tap and
                            // the user's id as createCustId.
                            bean.setFollow(mUserBean.isFollow());
                            bean.setCreateCustId(mUserBean.getId());
                            DsApi.getInstance().follow(CptNomalListUserFragment.this, bean, new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onError(Throwable throwable) {
                                    // The bean was never changed, so this puts the button back to
                                    // the state shown before the tap.
                                    setFollowButtonBackGround(tv_follow, mUserBean.isFollow());
                                }

                                @Override
                                public void onNext(BaseBean result) {
                                    // Only "000" commits the change. Example: a followed user is
                                    // tapped and the button shows follow. A "000" reply sets
                                    // isFollow to false and shows the cancel toast.
                                    if (result.getSuccess().equals("000")) {
                                        mUserBean.setFollow(!mUserBean.isFollow());

                                        ToastUtils.makeText(mUserBean.isFollow() ?
                                                getString(R.string.follow_success) :
                                                getString(R.string.follow_cancel), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Any other code undoes the button change in the same way
                                        // as an error.
                                        setFollowButtonBackGround(tv_follow, mUserBean.isFollow());
                                    }
                                }
                            });
                        } else {
                            // A user who is not logged in gets a toast, and no request is sent, so
                            // the button is left untouched.
                            ToastUtils.makeText(getString(R.string.upload_text23), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustInfoBean userBean = (CustInfoBean) adapter.getItem(position);
                // Opens the user centre for the tapped row's id.
                jumpToUserCenter(userBean.getId());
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
        // Resetting to 1 makes load replace the rows instead of appending.
        mPageNo = 1;
        load(mPageNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loads whatever mPageNo already holds, and it is not reset here the way onRefresh resets
        // it.
        load(mPageNo);
    }
}
