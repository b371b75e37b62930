/*
 * Binds a TutorialDetailFragment to its inflated layout. The constructor finds each required view
 * by id, casts it and stores it in a field of the target. Four of these views (lesson picture,
 * praise, share and enter) also get click listeners, and all of them forward to the target's
 * single onClick. The binding keeps those four views so that unbind can detach their listeners
 * later. The constructor must run first and unbind only once after it, both on the UI thread; a
 * second unbind throws.
 */
package com.sysalor.drawshowlite.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.FlowLayout;
import com.sysalor.drawshowlite.view.NoCrashImageView;

public class TutorialDetailFragment_ViewBinding<T extends TutorialDetailFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These four views are held only so unbind can remove their click listeners; lookup goes
     * through the target's own fields.
     */
    private View lessonPicView;
    private View praiseView;
    private View shareView;
    private View enterView;

    @UiThread
    public TutorialDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, quoting the description string, when the id is absent
        // from source or the view has another type, so a layout mismatch fails here instead of
        // leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the field and the listener, which is why the description names
        // both.
        View view = Utils.findRequiredView(source, R.id.lessonPic, "field 'mLessonPic' and method 'onClick'");
        target.mLessonPic = Utils.castView(view, R.id.lessonPic, "field 'mLessonPic'", NoCrashImageView.class);
        lessonPicView = view;
        // The debouncing listener ignores clicks that follow one another too quickly; every bound
        // view calls the same target.onClick, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mFavorited = Utils.findRequiredViewAsType(source, R.id.favorited, "field 'mFavorited'", NoCrashImageView.class);
        view = Utils.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onClick'");
        target.mPraise = Utils.castView(view, R.id.praise, "field 'mPraise'", NoCrashImageView.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praiseCount, "field 'mPraiseCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", NoCrashImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mShareCount = Utils.findRequiredViewAsType(source, R.id.shareCount, "field 'mShareCount'", TextView.class);
        target.mFLLables = Utils.findRequiredViewAsType(source, R.id.FLLables, "field 'mFLLables'", FlowLayout.class);
        view = Utils.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onClick'");
        target.mEnter = Utils.castView(view, R.id.enter, "field 'mEnter'", NoCrashImageView.class);
        enterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mLlall = Utils.findRequiredViewAsType(source, R.id.llall, "field 'mLlall'", RelativeLayout.class);
        target.mFavoriteCoun = Utils.findRequiredViewAsType(source, R.id.favoriteCoun, "field 'mFavoriteCoun'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the null check and the clearing below act on the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbar = null;
        target.mLessonPic = null;
        target.mFavorited = null;
        target.mPraise = null;
        target.mPraiseCount = null;
        target.mShare = null;
        target.mShareCount = null;
        target.mFLLables = null;
        target.mEnter = null;
        target.mLlall = null;
        target.mFavoriteCoun = null;

        // The anonymous listeners capture the target, so they are removed from the views too;
        // otherwise a view that outlives the fragment would still reference it.
        lessonPicView.setOnClickListener(null);
        lessonPicView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        enterView.setOnClickListener(null);
        enterView = null;

        // Cleared last, so any later call to unbind fails the check above.
        this.target = null;
    }
}
