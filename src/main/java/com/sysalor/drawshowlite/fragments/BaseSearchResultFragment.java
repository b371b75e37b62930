/*
 * Abstract base for search-result fragments. It inflates one search-result layout, keeps that
 * layout across view recreation, binds its views with ButterKnife and switches them among three
 * exclusive states: loading, empty and data list. onCreateView inflates and binds, onViewCreated
 * runs the subclass's initVIew and then shows the loading state, and onDestroyView unbinds, which
 * sets the view fields to null. Each show method returns early while those fields are null.
 * setUserVisibleHint records visibility in isVisible and calls the onVisible or onInvisible hook.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.NoBlockedImageView;

public abstract class BaseSearchResultFragment extends BaseFragment {
    protected boolean isLoadMore;

    protected boolean isPrepared;

    protected boolean isVisible;

    public String mKeyWords="";

    public int mPageNo=1;

    @BindView(R.id.rvSearchResult)
    RecyclerView mRvSearchResult;

    @BindView(R.id.srlSearchResult)
    SwipeRefreshLayout mSrlSearchResult;

    protected boolean mHasLoadedOnce;

    @BindView(R.id.imageViewLoading)
    NoBlockedImageView mImageViewLoading;

    @BindView(R.id.loadingPage)
    LinearLayout mLoadingPage;

    @BindView(R.id.emptyPage)
    LinearLayout mEmptyPage;
    /**
     * Called from onViewCreated after the views are bound and before the loading state is shown,
     * so subclasses can set up the bound views here.
     */
    protected abstract void initVIew();
    private View mView;

    private Unbinder unbinder;

    public void lazyLoad(int pageNo) {
        if (isPrepared && !isVisible) {

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and is then reused by later onCreateView calls. isPrepared
        // is set on that first inflation; the views are bound again on each call, as onDestroyView
        // unbinds them.
        if (mView == null) {
            // Passing no parent means the layout params of the XML root are not applied here; the
            // fragment's container attaches the view afterwards.
            mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_result, null);
            isPrepared=true;
        }
        unbinder = ButterKnife.bind(this, mView);


        // A View can have only one parent, so the cached view is detached from the container of an
        // earlier view; returning it still attached would make adding it to the new container
        // throw.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView binds anew, so one unbind per destroyed view keeps binds and unbinds
        // paired; a second unbind without a bind in between would throw.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVIew();
        showLoadingAnime();
    }

    /**
     * 当界面可见时的操作
     */
    protected void onVisible() {

    }

    /**
     * 当界面不可见时的操作
     */
    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public void showLoadingAnime() {
        // These fields are null after onDestroyView, so a call made while no view is live does
        // nothing.
        if (mLoadingPage == null || mSrlSearchResult == null || mEmptyPage == null) {
            return;
        }
        mLoadingPage.setVisibility(View.VISIBLE);
        mSrlSearchResult.setVisibility(View.GONE);
        mEmptyPage.setVisibility(View.GONE);
        //加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anime_loading);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(linearInterpolator);
        mImageViewLoading.startAnimation(operatingAnim);
    }

    public void showEmptyPage() {
        if (mLoadingPage == null || mSrlSearchResult == null || mEmptyPage == null) {
            return;
        }
        mLoadingPage.setVisibility(View.GONE);
        mSrlSearchResult.setVisibility(View.GONE);
        mEmptyPage.setVisibility(View.VISIBLE);
    }
    public void showDataList() {
        if (mLoadingPage == null || mSrlSearchResult == null || mEmptyPage == null) {
            return;
        }
        mLoadingPage.setVisibility(View.GONE);
        mSrlSearchResult.setVisibility(View.VISIBLE);
        mEmptyPage.setVisibility(View.GONE);
    }
}
