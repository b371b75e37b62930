/*
 * Binds the nine @BindView fields of a MainActivity to views in its layout and later clears them.
 * The constructor looks up each field's id in the given source view and casts the view to the
 * field's type. unbind sets every field back to null and then drops its own reference to the
 * activity, so it can succeed only once.
 */
package com.sysalor.drawshowlite.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.NoCrashImageView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has a
        // different type, so a layout without a matching id stops binding here.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.FrameLayout, "field 'mFrameLayout'", FrameLayout.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.FloatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
        target.mTVHomeTitle = Utils.findRequiredViewAsType(source, R.id.TVHomeTitle, "field 'mTVHomeTitle'", TextView.class);
        target.mNIVMessage = Utils.findRequiredViewAsType(source, R.id.NIVMessage, "field 'mNIVMessage'", NoCrashImageView.class);
        target.mNIVSearch = Utils.findRequiredViewAsType(source, R.id.NIVSearch, "field 'mNIVSearch'", NoCrashImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.Toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.AppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mMenuFrameLayout = Utils.findRequiredViewAsType(source, R.id.menuFrameLayout, "field 'mMenuFrameLayout'", FrameLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.DrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFrameLayout = null;
        target.mFloatingActionButton = null;
        target.mTVHomeTitle = null;
        target.mNIVMessage = null;
        target.mNIVSearch = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mMenuFrameLayout = null;
        target.mDrawerLayout = null;

        this.target = null;
    }
}
