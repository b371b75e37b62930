/*
 * Shows the signed-in user's messages page by page, with pull-to-refresh and load-more. onCreate
 * binds the views and builds the toolbar, list and adapter in initVIew, then asks for page 1.
 * onRefresh resets mPageNo to 1 and onLoadMoreRequested raises it, and both feed
 * requestDataAndShow. Its callback replaces the list for page 1 and appends rows for later pages.
 * mPageNo is the state these paths share, and tapping a row opens the detail screen and marks an
 * unread message as read.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.MessageAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshowlite.thirdparty.messagetipreddots.BounceCircle;
import com.sysalor.drawshowlite.util.CheckNullUtil;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds the rows on screen; setNewData replaces them for page 1 and addData appends them for
     * later pages.
     */
    private MessageAdapter mAdapter;
    /**
     * 1-based number of the page last asked for: load-more raises it, refresh resets it, and a
     * later page that comes back null lowers it again.
     */
    private int mPageNo = 1;
    private DsLinearLayoutManager mManager;
    /**
     * Inflated without a parent and hidden until page 1 comes back with no rows.
     */
    private View mEmptyView;
    @BindView(R.id.circle)
    BounceCircle mCircle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_message);
        pageCode = 1001;
        mHasDrawer = false;
        Globals.getInstance().isTouchable = true;
        // Must run before the first request, because the callback uses mAdapter and mEmptyView,
        // which initVIew creates.
        initVIew();
        requestDataAndShow(mPageNo);
    }

    private void initVIew() {
        if (mSwipeRefreshLayout != null) {
            // The spinner is shown at once because the first load starts from onCreate, not from a
            // swipe; stopRefresh clears it in both callbacks.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.mymsg));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.bg_bigpic_back));
        // Back starts MainActivity with this page's name as prePageName and finishes, instead of
        // returning to whatever lay below.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, MainActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                finish();
            }
        });

        //setItemTouchListener
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row object is sent as the serializable extra "OfficalMessage", which
                // OfficialMessageDetailActivity reads back under that exact key.
                MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(MessageActivity.this, OfficialMessageDetailActivity.class);
                intent.putExtra("OfficalMessage", listBean);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                // Only unread ("0") messages are marked. The flag is set to "1" on the row object
                // itself, so the server call is not sent again for it, and onResume's
                // notifyDataSetChanged redraws the row from the changed object.
                if ("0".equals(listBean.getIsReaded())) {
                    listBean.setIsReaded("1");
                    DsApi.getInstance().markMessageIsRead(MessageActivity.this, App.getInstance().getsUser().getCustId(), listBean.getId());
                }
            }
        });

        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_message_list_empty, null);
        mEmptyView.setVisibility(View.GONE);
        // Orientation is given in the constructor and again by setOrientation; both say vertical,
        // not reversed.
        mManager = new DsLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Starts with no data; the first reply fills it through setNewData.
        mAdapter = new MessageAdapter(R.layout.rv_item_message, null);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        mAdapter.setHeaderAndEmpty(true);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its load-more footer.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);


    }

    /**
     * Asks for pageNo with a page size of 12 for the current user's customer id. For example, if
     * page 3 returns 12 rows, they are appended and load-more stays open; 5 rows are appended and
     * paging ends; 0 rows only ends paging. Page 1 with 0 rows also shows the empty view.
     */
    private void requestDataAndShow(final int pageNo) {

        DsApi.getInstance().getPraviteMessageList(MessageActivity.this, pageNo, 12, App.getInstance().getsUser().getCustId(), "", new SubscriberCallBack<MessageBean>() {
            @Override
            public void onError(Throwable e) {
                // Only the spinner is stopped: mPageNo and the footer state stay as they were.
                stopRefresh();
            }

            @Override
            public void onNext(MessageBean messageBean) {
                // The spinner stops first, whatever the reply holds.
                stopRefresh();

                // A failed request arrives as null (RxUtil turns errors into null). The list stays;
                // a later page that failed is marked so, and is asked for again when the footer
                // is tapped.
                if (messageBean == null && pageNo > 1) {
                    mPageNo--;
                    mAdapter.loadMoreFail();
                }
                if (messageBean != null) { //数据请求 Null
                    if (CheckNullUtil.isListNullOrEmpty(messageBean.getList())) {   //无数据
                        if (pageNo == 1) {  //初始页
                            // Only page 1 shows the empty view; an empty later page just ends
                            // paging.
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.loadMoreEnd();

                    } else {
                        if (pageNo == 1) {
                            // Page 1 comes from onCreate or a refresh, so its rows replace the
                            // list instead of doubling it.
                            mAdapter.setNewData(messageBean.getList());
                        } else {
                            mAdapter.addData(messageBean.getList());
                        }
                        mAdapter.loadMoreComplete();
                        // A short page means there is no next one: 7 rows on page 2 ends paging,
                        // while exactly 12 leaves load-more open for one more request.
                        if (CheckNullUtil.isListNullOrEmpty(messageBean.getList()) || messageBean.getList().size() < 12) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }
            }
        });


    }

    private void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so that the callback's pageNo is the page being appended.
        mPageNo++;
        requestDataAndShow(mPageNo);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the whole list.
        mPageNo = 1;
        requestDataAndShow(mPageNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until initVIew runs; redrawing here picks up read flags changed by a tap made
        // before the detail screen opened.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
