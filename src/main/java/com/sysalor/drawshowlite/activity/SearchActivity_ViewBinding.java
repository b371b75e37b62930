/*
 * ButterKnife binder for SearchActivity. The constructor finds the search icon, toolbar, text
 * field and list in source, and routes clicks on the icon to onViewClicked. unbind nulls the
 * fields, removes that click listener and clears its own target.
 */
package com.sysalor.drawshowlite.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.NoCrashImageView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * The icon view is kept so that unbind can detach the click listener it set.
     */
    private View searchIconView;

    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing view is reported
        // against both bindings.
        view = Utils.findRequiredView(source, R.id.ivSearchIcon, "field 'mIvSearchIcon' and method 'onViewClicked'");
        target.mIvSearchIcon = Utils.castView(view, R.id.ivSearchIcon, "field 'mIvSearchIcon'", NoCrashImageView.class);
        searchIconView = view;
        // ButterKnife's debouncing listener drops a click that arrives before an earlier one has
        // been handled, so a double tap does not open two result screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared last, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvSearchIcon = null;
        target.mToolbar = null;
        target.mEtSearch = null;
        target.mRecyclerView = null;

        // Detaching the listener stops a later click from calling into the unbound activity.
        searchIconView.setOnClickListener(null);
        searchIconView = null;

        this.target = null;
    }
}
