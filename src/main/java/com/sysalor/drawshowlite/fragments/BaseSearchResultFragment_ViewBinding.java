/*
 * ButterKnife binding for BaseSearchResultFragment. The constructor finds five views by id in the
 * given root and assigns them to the target's fields, and unbind sets those fields back to null.
 * The type parameter lets bindings for subclasses reuse it.
 */
package com.sysalor.drawshowlite.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.NoBlockedImageView;

public class BaseSearchResultFragment_ViewBinding<T extends BaseSearchResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSearchResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'mRvSearchResult'", RecyclerView.class);
    target.mSrlSearchResult = Utils.findRequiredViewAsType(source, R.id.srlSearchResult, "field 'mSrlSearchResult'", SwipeRefreshLayout.class);
    target.mImageViewLoading = Utils.findRequiredViewAsType(source, R.id.imageViewLoading, "field 'mImageViewLoading'", NoBlockedImageView.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loadingPage, "field 'mLoadingPage'", LinearLayout.class);
    target.mEmptyPage = Utils.findRequiredViewAsType(source, R.id.emptyPage, "field 'mEmptyPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind without a new binding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvSearchResult = null;
    target.mSrlSearchResult = null;
    target.mImageViewLoading = null;
    target.mLoadingPage = null;
    target.mEmptyPage = null;

    this.target = null;
  }
}
