/*
 * Binds SearchResultActivity's five view fields from a source view and later releases them. The
 * constructor looks up each view by id, checks its type, and stores it straight into the target's
 * package-visible field. unbind then nulls those same fields and drops the target reference, so it
 * must come after construction and runs successfully only once.
 */
package com.sysalor.drawshowlite.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.NoCrashImageView;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;

    @UiThread
    public SearchResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted field name only feeds that error message.
        target.mIvSearchIcon = Utils.findRequiredViewAsType(source, R.id.ivSearchIcon, "field 'mIvSearchIcon'", NoCrashImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'mVpContent'", ViewPager.class);
        target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'mTlTitle'", TabLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvSearchIcon = null;
        target.mToolbar = null;
        target.mVpContent = null;
        target.mTlTitle = null;
        target.mTvTitle = null;

        this.target = null;
    }
}
