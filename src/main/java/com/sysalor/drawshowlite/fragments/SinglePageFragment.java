/*
 * Shows the content of one tab page for the bean stored under "menusBean". getLayout asks
 * LayoutStyleUtil for one int array per component and keeps the result in mStyleArrays. It
 * inflates a single-list layout or a stacked multi-component layout and starts the loading
 * animation. lazyInit uses mStyleArrays, so it relies on getLayout having run first. It adds
 * BaseCptFragment children built by FragmentFactory, then hides the loading overlay when the
 * chosen fragment reports that it has finished loading.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.util.LayoutStyleUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.util.List;

/**
 * 创建单个fragment
 */

public class SinglePageFragment extends LazyFragment {

    private MenusConfigBean.MenusBean mMenusBean;
    private List<int[]> mStyleArrays;
    private View mRootView;
    private ImageView mLoadingImage;
    private LinearLayout mLoadingView;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMenusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
        mStyleArrays = LayoutStyleUtil.getStyleArrays(mMenusBean);

        if (mRootView == null) {
            // The list layout is used only when there is exactly one style array and its first
            // value is 6, 7 or 8; every other case uses the multiplex layout.
            if (mStyleArrays.size() == 1 && (mStyleArrays.get(0)[0] == 6 || mStyleArrays.get(0)[0] == 7 || mStyleArrays.get(0)[0] == 8)) {
                mRootView = inflater.inflate(R.layout.frag_single_page_list, container, false);
            } else {
                mRootView = inflater.inflate(R.layout.frag_single_page_multiplex, container, false);
            }
            mLoadingView = mRootView.findViewById(R.id.loadingPage);
            mLoadingImage = mRootView.findViewById(R.id.imageViewLoading);
            // The linear interpolator keeps the loading animation turning at a constant speed.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anime_loading);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            anim.setInterpolator(linearInterpolator);
            mLoadingImage.setAnimation(anim);

        }
        return mRootView;

    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

        // This repeats the getLayout test so that the fragment goes into the container of the
        // layout that was actually inflated.
        if (mStyleArrays.size() == 1 && (mStyleArrays.get(0)[0] == 6 || mStyleArrays.get(0)[0] == 7 || mStyleArrays.get(0)[0] == 8)) {
            // Only the first child is shown here, and it is marked as a list before it is handed
            // to the factory.
            MenusConfigBean.MenusBean temp = mMenusBean.getChildrenMenus().get(0);
            temp.setList(true);
            BaseCptFragment fragment = FragmentFactory.newInstance(mStyleArrays.get(0), temp);
            fragment.setOnLoadCompleteListener(new BaseCptFragment.OnLoadCompleteListener() {
                @Override
                public void loadComplete(String type) {
                    xLog.e("----", type);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                }
            });
            // The fragment replaces whatever is in R.id.FrameLayout and is tagged with the child's
            // name.
            getChildFragmentManager().beginTransaction().replace(R.id.FrameLayout, fragment, temp.getName()).commit();
        } else {
            // Style array i is paired with child i, so the bean needs at least as many children as
            // there are style arrays.
            for (int i = 0; i < mStyleArrays.size(); i++) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                BaseCptFragment fragment =

                        FragmentFactory.newInstance(
                                mStyleArrays.get(i),
                                mMenusBean.getChildrenMenus().get(i)

                                );

                // Only the last fragment gets a listener, so the overlay stays until that fragment
                // reports, whatever the earlier ones do.
                if (i == mStyleArrays.size() - 1) {
                    fragment.setOnLoadCompleteListener(new BaseCptFragment.OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(String type) {
                            xLog.d("loadComplete", type);

                            // Type "000" and every other type both hide the overlay.
                            if (type.equals("000")) {
                                if (mLoadingView != null)
                                    mLoadingView.setVisibility(View.GONE);

                            } else {
                                if (mLoadingView != null)
                                    mLoadingView.setVisibility(View.GONE);
                            }

                        }
                    });

                }


                // commitNowAllowingStateLoss runs each add before the loop goes on, so the
                // fragments are stacked into R.id.LinearLayout in index order.
                ft.setAllowOptimization(true).add(R.id.LinearLayout,
                        fragment,
                        mMenusBean.getChildrenMenus()
                                .get(i).getName()).commitNowAllowingStateLoss();

            }
        }
    }
}
