/*
 * Shows the material library as a four-column grid fetched from DsApi twelve items per page, with
 * pull-to-refresh and load-more. onViewCreated wires up tap handling and the adapter, turns the
 * spinner on and requests page 1; after that onRefresh and onLoadMoreRequested call
 * getMaterialList, and all of them share mPageNo as the page counter. The callback in
 * getMaterialList replaces the rows for page 1 and appends them for later pages. Tapping a group
 * item opens MaterialGroupActivity for a result. Tapping any other item records a use, asks
 * FileUtil for its file by name, and passes the file's Uri to startToDrawActivity, which either
 * opens DrawActivity or returns the Uri to the caller, depending on isFromDraw.
 */
package com.sysalor.drawshowlite.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.activity.MaterialGroupActivity;
import com.sysalor.drawshowlite.activity.MaterialibraryActivity;
import com.sysalor.drawshowlite.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshowlite.adapters.MaterialibraryAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.io.File;

public class MaterialLibraryFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * ButterKnife fills both views in onCreateView and clears them again on unbind, which is why
     * the request callbacks null-check mSwipeRefreshLayout.
     */
    @BindView(R.id.RecyclerView)
    RecyclerView             mRecyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout       mSwipeRefreshLayout;
    /**
     * Kept from onCreateView so that onDestroyView can release the bindings.
     */
    private Unbinder           unbinder;
    private MaterialibraryAdapter mAdapter;
    /**
     * Next page to request, starting at 1. Load-more increments it before the request, a failed
     * load-more takes it back, and refresh resets it to 1.
     */
    private int                mPageNo = 1;

    /**
     * Read from the fragment arguments. When true, a chosen material is sent back to the host
     * activity as its result instead of opening a new DrawActivity.
     */
    private boolean isFromDraw;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable
                                      Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, otherwise getArguments() returns
        // null and this line throws.
        isFromDraw = getArguments().getBoolean("isFromDraw", false);
        final DsGridLayoutManager manager = new DsGridLayoutManager(getContext(), 4);// 创建布局管理
        mRecyclerView.setLayoutManager(manager);
        // Taps are caught by a touch listener on the RecyclerView, and the tapped row's bean is
        // read back with adapter.getItem(position).
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MaterialLibraryBean.ListBean materialBean = ((MaterialLibraryBean
                .ListBean)adapter.getItem(position));
                // isGroup is compared as the string "1". Any other value, including null, falls to
                // the single-material branch.
                if ("1".equals(materialBean.getIsGroup())) {
                    Intent intent=new Intent(getContext(), MaterialGroupActivity.class);
                    intent.putExtra("MaterialLibraryBean",materialBean);
                    intent.putExtra("isFromDraw",isFromDraw);
                    // The activity is started from the host activity, so the result arrives in the
                    // activity's onActivityResult under MATERIAL_GROUP, not in this fragment.
                    getActivity().startActivityForResult(intent, MaterialibraryActivity.MATERIAL_GROUP);
                } else {
                    FileUtil.getMaterialJumpToDrawActivity(MaterialLibraryFragment.this,
                            materialBean.getFileName(), new SubscriberCallBack<File>() {
                        @Override
                        public void onNext(File file) {
                            Uri uri = Uri.fromFile(file);
                            xLog.e("material uri", uri.getPath());
                            startToDrawActivity(uri,3);
                        }
                    });
                    // The use count is sent right away, without waiting for the file callback, so
                    // it is sent whether or not the file arrives.
                    DsApi.getInstance().countMaterialUse(MaterialLibraryFragment.this,
                            materialBean.getId());
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data; rows come only from setNewData or addData in
        // getMaterialList.
        mAdapter = new MaterialibraryAdapter(R.layout.rv_item_material_library, null);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // The first load is not started by a swipe, so the spinner is turned on by hand here; the
        // request callbacks turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        getMaterialList(mPageNo);
    }
    /**
     * Either opens DrawActivity with the material as the Intent data, or, when isFromDraw is set,
     * puts the same Uri and flag on a result Intent and finishes the host.
     */
    private void startToDrawActivity(Uri materialUri,int drawActivityFlag) {
        if(!isFromDraw){
            // Sets the shared action type to NEW before DrawActivity starts.
            Globals.getInstance().mActionSelectType = ActionSelectType.NEW;
            Intent intent = new Intent(getContext(), DrawActivity.class);
            intent.putExtra("MaterialType", drawActivityFlag);
            intent.putExtra("NeedToBottom", true);
            intent.setData(materialUri);
            // The cast needs the host activity to be a BaseActivity.
            intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setData(materialUri);
            intent.putExtra("MaterialType", drawActivityFlag);
            // Activity执行setResult方法
            getActivity().setResult(Activity.RESULT_OK, intent);
            // Activity执行finish方法
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: with the counter at 1 this requests page 2 and stores 2, and a failure
        // sets it back to 1.
        getMaterialList(++mPageNo);
    }

    @Override
    public void onRefresh() {
        // Refresh always starts again from page 1, so the callback replaces the rows instead of
        // appending.
        mPageNo = 1;
        getMaterialList(mPageNo);
    }

    private void getMaterialList(final int pageNo) {
        // Twelve items are asked for per page.
        DsApi.getInstance().getMaterialList(this, pageNo, 12, new SubscriberCallBack<MaterialLibraryBean>() {
            @Override
            public void onCompleted() {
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
                    mPageNo = pageNo - 1;
                }
                // This also runs when page 1 fails, so load-more is marked failed after a failed
                // refresh as well.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onNext(MaterialLibraryBean materialLibraryBean) {
                // An empty or null list stops load-more, whichever page was asked for. An empty
                // page 1 clears the rows shown.
                if (CheckNullUtil.isListNullOrEmpty(materialLibraryBean.getList())) {
                    if (pageNo == 1) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.loadMoreEnd();
                } else {
                    if (pageNo == 1) {
                        // Page 1, from either the first load or a refresh, replaces every row
                        // shown.
                        mAdapter.setNewData(materialLibraryBean.getList());
                    } else {
                        // Later pages are appended after the rows already shown.
                        mAdapter.addData(materialLibraryBean.getList());
                    }
                    mAdapter.loadMoreComplete();
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
