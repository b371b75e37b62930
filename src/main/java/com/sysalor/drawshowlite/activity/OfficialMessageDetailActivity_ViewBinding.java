/*
 * ButterKnife binder for OfficialMessageDetailActivity. The constructor finds the title, content,
 * toolbar and date views in source and assigns them to the activity's fields. unbind clears those
 * fields and its own target.
 */
package com.sysalor.drawshowlite.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;

public class OfficialMessageDetailActivity_ViewBinding<T extends OfficialMessageDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OfficialMessageDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is absent or the view is not of
        // the given class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared as the last step, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.content = null;
        target.toolbar = null;
        target.date = null;

        this.target = null;
    }
}
