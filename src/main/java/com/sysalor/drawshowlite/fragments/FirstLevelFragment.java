/*
 * Builds a row of fixed tabs over a ViewPager, with one SecondLevelFragment for each entry in the
 * menus of the MenusConfigBean passed as "menusBean". Each child gets its own menu entry under the
 * same key. The root view is inflated once, kept in a field and returned again on later
 * onCreateView calls. onViewCreated rebuilds the child list and the pager adapter every time. Tab
 * titles and pages use the same index into the menus list.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.MenusConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类 tabLayout
 */

public class FirstLevelFragment extends BaseFragment {

    private View view;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MenusConfigBean mMenusConfigBean;
    /**
     * Holds the child pages in menu order. The pager adapter returns them by position.
     */
    private List<Fragment> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMenusConfigBean = (MenusConfigBean) getArguments().getSerializable("menusBean");
        // The cached view is returned as it is, so the inflated layout and the found views are
        // created only once per fragment instance.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.frag_first_level, null);
            mTabLayout = view.findViewById(R.id.TabLayout);
            mViewPager = view.findViewById(R.id.ViewPager);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Clearing first keeps pages from piling up when onViewCreated runs again for the cached
        // view.
        mList.clear();
        // A null config, null menus or an empty list leaves no pages and no tabs.
        if (mMenusConfigBean != null && mMenusConfigBean.getMenus() != null && mMenusConfigBean.getMenus().size() > 0) {
            for (int i = 0; i < mMenusConfigBean.getMenus().size(); i++) {
                Fragment fragment = new SecondLevelFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("menusBean", mMenusConfigBean.getMenus().get(i));
                fragment.setArguments(bundle);
                mList.add(fragment);
            }
        }
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(final int position) {
                // The title is read by the same position as mList, which was filled from this same
                // menus list. The two therefore stay aligned.
                return mMenusConfigBean.getMenus().get(position).getName();
            }

            @Override
            public Fragment getItem(final int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            // Leaving out the super call stops FragmentStatePagerAdapter from removing pages and
            // saving their state when they scroll off screen.
            @Override
            public void destroyItem(final ViewGroup container, final int position, final Object object) {
            }
        });
        //设置显示模式，MODE_FIXED不能横向滑动。
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per page, labelled by getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
