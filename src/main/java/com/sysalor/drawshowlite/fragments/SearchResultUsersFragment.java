/*
 * Shows user search results in a vertical list, each row with a follow button. initVIew sets up
 * the list, the adapter and the follow handling. lazyLoad(page) fetches one page for mKeyWords,
 * and onRefresh and onLoadMoreRequested drive it through the inherited mPageNo. A follow tap
 * updates the button before the request returns and puts it back if the request fails or the
 * result code is not "000"; only a "000" result changes the bean's follow flag. bindSubscription,
 * from IVIew, gathers Rx subscriptions into one CompositeSubscription that onDestroy unsubscribes.
 */
package com.sysalor.drawshowlite.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.sysalor.drawshowlite.base.IVIew;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.CustInfoBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.ToastUtils;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class SearchResultUsersFragment extends BaseSearchResultFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IVIew {
    private CptNomalListUserAdapter mAdapter;
    private DsLinearLayoutManager   mManager;
    /**
     * Created by the first bindSubscription call and emptied in onDestroy; it stays null if no
     * subscription is ever bound.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void initVIew() {
        mManager = new DsLinearLayoutManager(getContext(), DsLinearLayoutManager.VERTICAL, false);
        mManager.setOrientation(DsLinearLayoutManager.VERTICAL);
        mRvSearchResult.setLayoutManager(mManager);
        mSrlSearchResult.setOnRefreshListener(this);
        mAdapter = new CptNomalListUserAdapter(R.layout.rv_item_user, null, true);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        mAdapter.setOnLoadMoreListener(this);
        mRvSearchResult.setAdapter(mAdapter);
        // Child clicks come through onItemChildClick, and the view passed in is the tapped child,
        // not the whole row.
        mRvSearchResult.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                final CustInfoBean mUserBean = (CustInfoBean)adapter.getItem(position);
                // findViewById on a view returns the view itself when the id matches, so for the
                // follow case tv_follow is the tapped button.
                final TextView tv_follow = view.findViewById(R.id.tv_follow);
                switch (view.getId()) {
                    case R.id.tv_follow:
                        // Only a logged-in user can follow; anyone else gets a toast and nothing
                        // is sent.
                        if (App.getInstance().getsUser().isLogined()) {
                            // Example: with isFoller false the button shows the followed text on
                            // the main color right away, while mUserBean keeps false until the
                            // server answers.
                            boolean isFoller = mUserBean.isFollow();
                            // The button text and background flip before the request returns.
                            // onError puts both back from the unchanged isFollow flag.
                            tv_follow.setText(!isFoller ? getString(R.string.followed) : getString(R
                                    .string.follow));
                            tv_follow.setBackgroundResource(!isFoller?R.color.main :R.color
                                  .follow_red);
                            SubmitBean.ListBean bean = new SubmitBean.ListBean();
                            // The request carries the follow state from before the tap, because
                            // mUserBean has not changed yet.
                            bean.setFollow(mUserBean.isFollow());
                            bean.setCreateCustId(mUserBean.getId());
                            DsApi.getInstance().follow(SearchResultUsersFragment.this, bean, new
                                    SubscriberCallBack<BaseBean>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            //恢复显示
                                            tv_follow.setText(mUserBean.isFollow() ? getString(R
                                                    .string.followed) : getString(R.string.follow));
                                            // mUserBean still holds the state from before the tap,
                                            // so this rebuilds the button as it was.
                                            tv_follow.setBackgroundResource(mUserBean.isFollow()?R.color.main :R.color
                                                    .follow_red);
                                        }

                                        @Override
                                        public void onNext(BaseBean result) {
                                            // The local flag flips only on result code "000". Any
                                            // other code leaves the flag unchanged and puts the
                                            // button back, as onError does.
                                            if (result.getSuccess().equals("000")) {
                                                mUserBean.setFollow(!mUserBean.isFollow());
                                                // The toast reads the flag after the flip, so a new
                                                // follow shows follow_success and an unfollow shows
                                                // follow_cancel.
                                                ToastUtils.makeText(mUserBean.isFollow() ?
                                                              getString(R.string.follow_success)
                                                            : getString(R.string.follow_cancel), Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                // Calls onError with null to reuse its restore code;
                                                // onError does not read the Throwable.
                                                onError(null);
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.makeText(getString(R.string.upload_text23), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustInfoBean bean = ((CustInfoBean)adapter.getItem(position));
                String mCustId = App.getInstance().getsUser().getCustId() + "";
            }
        });


    }

    @Override
    public void lazyLoad(int page) {
        // The user search takes only the keyword and the page, with no app type.
        DsApi.getInstance().getSearchResultUsers(this, mKeyWords, page, new SubscriberCallBack<UserBean>() {
            @Override
            public void onCompleted() {
                stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is stopped first, before the empty page or the load-more failure
                // state is set.
                stopRefresh();
                // A failed first page shows the empty page. A failed later page keeps the rows
                // shown, marks load-more failed and steps the counter back for the retry.
                if (page == 1) {
                    showEmptyPage();
                } else {
                    mAdapter.loadMoreFail();
                    mPageNo = page - 1;
                }
            }

            @Override
            public void onNext(UserBean userBean) {
                // The data list is shown first. An empty page 1 then switches to the empty page
                // instead.
                showDataList();
                if (CheckNullUtil.isListNullOrEmpty(userBean.getList())) {
                    if (page == 1) {
                        showEmptyPage();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    if(page==1){
                        mAdapter.setNewData(userBean.getList());
                    }else {
                        mAdapter.addData(userBean.getList());
                    }
                    mAdapter.loadMoreComplete();
                    stopRefresh();
                    // Fewer than 12 users means no later page, so load-more ends now. For example,
                    // 5 rows on page 2 ends it without asking for page 3.
                    if (userBean.getList().size() < 12) {
                        mAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: the counter moves to the requested page, and a failed request sets it
        // back by one.
        lazyLoad(++mPageNo);
    }

    @Override
    public void onRefresh() {
        // A refresh starts from page 1, which makes onNext replace the list.
        mPageNo = 1;
        lazyLoad(mPageNo);
    }

    private void stopRefresh() {
        if (mSrlSearchResult != null && mSrlSearchResult.isRefreshing()) {
            mSrlSearchResult.setRefreshing(false);
        }
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        // The container is created on first use, so the fragment holds no CompositeSubscription
        // until a request binds one.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only when a field exists and hasSubscriptions() returns true.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
