/*
 * Connects CptMenuDrawerFragment to its inflated menu layout. The constructor finds each required
 * view by id in the source view and stores it in the fragment's fields. It also gives each of the
 * eight menu rows a debouncing click listener that forwards to onViewClicked. It keeps its own
 * references to those rows so that unbind can remove their listeners after nulling the fragment's
 * fields. One instance serves one bind, and unbind may be called only once.
 */
package com.sysalor.drawshowlite.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.view.HeadView;
import com.sysalor.drawshowlite.view.NoCrashImageView;

/**
 * Tied to one fragment through target until unbind clears it. The row fields below hold the
 * clickable views, so their listeners can be removed without going through the fragment.
 */
public class CptMenuDrawerFragment_ViewBinding<T extends CptMenuDrawerFragment> implements Unbinder {
    protected T target;
    private View menuFeedbackView;
    private View menuHeadView;
    private View menuHomeView;
    private View menuGalleryView;
    private View menuMaterialLibraryView;
    private View menuDownloadListView;
    private View menuProView;
    private View menuAboutView;

    /**
     * Each required lookup throws, naming the field in its message, if the id is missing from
     * source or the view has the wrong type. A layout lacking any of these ids therefore cannot be
     * bound. The description strings appear only in those error messages.
     */
    @UiThread
    public CptMenuDrawerFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mHeadText = Utils.findRequiredViewAsType(source, R.id.Head_Text, "field 'mHeadText'", TextView.class);
        View view;
        // Row lookups use findRequiredView and castView as two steps because the same View is kept
        // both as the typed fragment field and as the untyped reference that unbind later uses to
        // clear the listener.
        view = Utils.findRequiredView(source, R.id.menu_Head, "field 'mMenuHead' and method 'onViewClicked'");
        target.mMenuHead = Utils.castView(view, R.id.menu_Head, "field 'mMenuHead'", LinearLayout.class);
        menuHeadView = view;
        // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so a double
        // tap on a row records a single selection. doClick passes the clicked view so that
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mHomeIcon = Utils.findRequiredViewAsType(source, R.id.Home_Icon, "field 'mHomeIcon'", NoCrashImageView.class);
        target.mHomeText = Utils.findRequiredViewAsType(source, R.id.Home_Text, "field 'mHomeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_Home, "field 'mMenuHome' and method 'onViewClicked'");
        target.mMenuHome = Utils.castView(view, R.id.menu_Home, "field 'mMenuHome'", LinearLayout.class);
        menuHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mGalleryIcon = Utils.findRequiredViewAsType(source, R.id.Gallery_Icon, "field 'mGalleryIcon'", NoCrashImageView.class);
        target.mGalleryText = Utils.findRequiredViewAsType(source, R.id.Gallery_Text, "field 'mGalleryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_Gallery, "field 'mMenuGallery' and method 'onViewClicked'");
        target.mMenuGallery = Utils.castView(view, R.id.menu_Gallery, "field 'mMenuGallery'", LinearLayout.class);
        menuGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mDownloadListIcon = Utils.findRequiredViewAsType(source, R.id.DownloadList_Icon, "field 'mDownloadListIcon'", NoCrashImageView.class);
        target.mDownloadListText = Utils.findRequiredViewAsType(source, R.id.DownloadList_Text, "field 'mDownloadListText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_DownloadList, "field 'mMenuDownloadList' and method 'onViewClicked'");
        target.mMenuDownloadList = Utils.castView(view, R.id.menu_DownloadList, "field 'mMenuDownloadList'", LinearLayout.class);
        menuDownloadListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mProIcon = Utils.findRequiredViewAsType(source, R.id.Pro_Icon, "field 'mProIcon'", NoCrashImageView.class);
        target.mProText = Utils.findRequiredViewAsType(source, R.id.Pro_Text, "field 'mProText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_Pro, "field 'mMenuPro' and method 'onViewClicked'");
        target.mMenuPro = Utils.castView(view, R.id.menu_Pro, "field 'mMenuPro'", LinearLayout.class);
        menuProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mFeedbackIcon = Utils.findRequiredViewAsType(source, R.id.Feedback_Icon, "field 'mFeedbackIcon'", NoCrashImageView.class);
        target.mFeedbackText = Utils.findRequiredViewAsType(source, R.id.Feedback_Text, "field 'mFeedbackText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_Feedback, "field 'mMenuFeedback' and method 'onViewClicked'");
        target.mMenuFeedback = Utils.castView(view, R.id.menu_Feedback, "field 'mMenuFeedback'", LinearLayout.class);
        menuFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mAboutIcon = Utils.findRequiredViewAsType(source, R.id.About_Icon, "field 'mAboutIcon'", NoCrashImageView.class);
        target.mAboutText = Utils.findRequiredViewAsType(source, R.id.About_Text, "field 'mAboutText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_About, "field 'mMenuAbout' and method 'onViewClicked'");
        target.mMenuAbout = Utils.castView(view, R.id.menu_About, "field 'mMenuAbout'", LinearLayout.class);
        menuAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mMaterialLibraryIcon = Utils.findRequiredViewAsType(source, R.id.MaterialLibrary_Icon, "field 'mMaterialLibraryIcon'", NoCrashImageView.class);
        target.mMaterialLibraryText = Utils.findRequiredViewAsType(source, R.id.MaterialLibrary_Text, "field 'mMaterialLibraryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_MaterialLibrary, "field 'mMenuMaterialLibrary' and method 'onViewClicked'");
        target.mMenuMaterialLibrary = Utils.castView(view, R.id.menu_MaterialLibrary, "field 'mMenuMaterialLibrary'", LinearLayout.class);
        menuMaterialLibraryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'mHeadView'", HeadView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.LinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local first. A null target means unbind has already run, and that
        // is reported with an IllegalStateException instead of being ignored.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields lets the fragment outlive its view without holding on to the
        // destroyed hierarchy, and the fragment's null checks rely on exactly this.
        target.mHeadText = null;
        target.mMenuHead = null;
        target.mHomeIcon = null;
        target.mHomeText = null;
        target.mMenuHome = null;
        target.mGalleryIcon = null;
        target.mGalleryText = null;
        target.mMenuGallery = null;
        target.mDownloadListIcon = null;
        target.mDownloadListText = null;
        target.mMenuDownloadList = null;
        target.mProIcon = null;
        target.mProText = null;
        target.mMenuPro = null;
        target.mFeedbackIcon = null;
        target.mFeedbackText = null;
        target.mMenuFeedback = null;
        target.mAboutIcon = null;
        target.mAboutText = null;
        target.mMenuAbout = null;
        target.mMaterialLibraryIcon = null;
        target.mMaterialLibraryText = null;
        target.mMenuMaterialLibrary = null;
        target.mHeadView = null;
        target.mLinearLayout = null;

        // Listeners are removed from the row views themselves, so a click delivered after unbind
        // cannot reach onViewClicked while the fields are cleared.
        menuHeadView.setOnClickListener(null);
        menuHeadView = null;
        menuHomeView.setOnClickListener(null);
        menuHomeView = null;
        menuGalleryView.setOnClickListener(null);
        menuGalleryView = null;
        menuDownloadListView.setOnClickListener(null);
        menuDownloadListView = null;
        menuProView.setOnClickListener(null);
        menuProView = null;
        menuFeedbackView.setOnClickListener(null);
        menuFeedbackView = null;
        menuAboutView.setOnClickListener(null);
        menuAboutView = null;
        menuMaterialLibraryView.setOnClickListener(null);
        menuMaterialLibraryView = null;

        // Clearing target last marks this binding as used up, so a second unbind call fails at the
        // check above.
        this.target = null;
    }
}
