/*
 * Shows a menu's children as a row of tabs over a pager of SinglePageFragment pages, with a bar
 * that appears while the device is offline. getLayout inflates the layout once and looks up the
 * tab strip, pager and network bar. lazyInit reads the bean stored under "menusBean" and lets
 * initStyle reshape its child list to one entry per page. It then builds one page per child and
 * styles each tab from that child's bgColor. EventBus NetEvent messages keep the bar current
 * between the registration in onCreate and the removal in onDestroy.
 */
package com.sysalor.drawshowlite.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.ColorUtil;
import com.sysalor.drawshowlite.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建fragment的子项
 */

public class SecondLevelFragment extends LazyFragment{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment>mList=new ArrayList<>();
    private int tabSize;
    private MenusConfigBean.MenusBean mMenusBean;
    private int crntStyle = 0;
    private View view;
    private LinearLayout mNetBar;


    /**
     * Rewrites the bean's children so that child i is the content of page i, and sets tabSize and
     * crntStyle to match. With labels, each label is a tab, and a label with no children becomes
     * its own single child with style type "6"; for example, three labels give tabSize 3. Without
     * labels, any existing children move under one new empty parent so the single page receives
     * all of them. With no children at all, the bean is made its own only child.
     */
    private void initStyle(MenusConfigBean.MenusBean menusBean){
        if(menusBean.isHasLabel())
        {
            crntStyle = STYLE_TAG;
            List<MenusConfigBean.MenusBean> labelList =
                    menusBean.getChildrenMenus();
            tabSize = labelList.size();
            for (int i = 0; i < labelList.size(); i++) {
                if (labelList.get(i).getChildrenMenus() == null) {
                    List<MenusConfigBean.MenusBean> contentlist = new ArrayList<>();
                    labelList.get(i).setStyleType("6");
                    contentlist.add(labelList.get(i));
                    labelList.get(i).setChildrenMenus(contentlist);
                }

            }

        }else{
            tabSize=1;
            List<MenusConfigBean.MenusBean> contentList =
                    menusBean.getChildrenMenus();
            if (contentList != null && contentList.size() > 0) {
                crntStyle = STYLE_NO_TAG;
                List<MenusConfigBean.MenusBean> temp = new ArrayList<>();
                MenusConfigBean.MenusBean tempSon = new MenusConfigBean.MenusBean();
                temp.add(tempSon);
                tempSon.setChildrenMenus(contentList);
                menusBean.setChildrenMenus(temp);
            } else {
                crntStyle = STYLE_LIST;
                List<MenusConfigBean.MenusBean> temp = new ArrayList<>();
                menusBean.setChildrenMenus(temp);
                temp.add(menusBean);
                menusBean.setStyleType("6");
            }
        }

    }


    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so later calls skip the lookups and leave
        // the listener in place.
        if(view==null){
            view = inflater.inflate(R.layout.frag_second_level,container,false);
            mTabLayout=view.findViewById(R.id.TabLayout);
            mViewPager=view.findViewById(R.id.ViewPager);
            mNetBar = view.findViewById(R.id.netbar);
            // This sets the starting visibility from the current connection; after that, netState
            // changes it.
            mNetBar.setVisibility(NetworkUtil.isConnect(getContext())?View.GONE:View.VISIBLE);
            mNetBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtil.startToSettings(getContext());
                }
            });
        }

        return view;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {


        // The key must match the one SinglePageFragment reads from its own arguments.
        mMenusBean=(MenusConfigBean.MenusBean)getArguments().getSerializable("menusBean");

        initStyle(mMenusBean);

        // Clearing stops a repeated lazyInit from adding pages after the old ones, because getItem
        // indexes mList by position.
        mList.clear();
        for(int i=0;i<tabSize;i++){
            SinglePageFragment singlePageFragment=new SinglePageFragment();
            Bundle bundle=new Bundle();
            // Page i is given child i, so this depends on initStyle having left at least tabSize
            // children.
            bundle.putSerializable("menusBean",mMenusBean.getChildrenMenus().get(i));
            singlePageFragment.setArguments(bundle);
            mList.add(singlePageFragment);
        }
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return tabSize;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A single page gets an empty title because the tab strip is hidden when tabSize
                // is 1 or less.
                return tabSize==1?"":mMenusBean.getChildrenMenus().get(position).getName();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // pages are kept alive
            }
        };
        mViewPager.setAdapter(adapter);
        // Four or more tabs scroll and three or fewer share the width; for example, 4 gives
        // MODE_SCROLLABLE and 3 gives MODE_FIXED.
        mTabLayout.setTabMode(tabSize>3? TabLayout.MODE_SCROLLABLE:TabLayout.MODE_FIXED);
        if(tabSize<=1)
        {
            mTabLayout.setVisibility(View.GONE);
        }else{
            mTabLayout.setVisibility(View.VISIBLE);
        }
        // setupWithViewPager builds the tabs from the adapter, so the custom views below can only
        // be set after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for(int i=0;i<tabSize;i++){
            TabLayout.Tab tabView=mTabLayout.getTabAt(i);
            tabView.setCustomView(R.layout.view_tablayout_item);
            // The first tab is styled as selected by hand, because the selection listener is added
            // only after this loop.
            if(i==0){
                View v=tabView.getCustomView().findViewById(R.id.TabItem);
                v.setSelected(true);
                String bgColor=mMenusBean.getChildrenMenus().get(0).getBgColor();
                Drawable gd_pressed = getResources().getDrawable(R.drawable.bg_shape_selected);
                // The selected background is tinted with the child's bgColor, with R.color.main
                // handed to ColorUtil as the second argument.
                DrawableCompat.setTint(gd_pressed, ColorUtil.parseColor(bgColor,getResources().getColor(R.color.main)));
                TextView textView =tabView.getCustomView().findViewById(R.id.TabItem);
                ((TextView)tabView.getCustomView().findViewById(R.id.TabItem)).setTextColor(getResources().getColor(R.color.text));
                textView.setBackgroundDrawable(gd_pressed);
            }
            ((TextView)tabView.getCustomView().findViewById(R.id.TabItem)).setText(mMenusBean.getChildrenMenus().get(i).getName());
        }
        // Selecting a tab gives it the tinted background and the R.color.text color, and
        // unselecting puts back the plain background and the silver text, so exactly one tab looks
        // active.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.TabItem).setSelected(true);
                String bgColor=mMenusBean.getChildrenMenus().get(tab.getPosition()).getBgColor();
                Drawable gd_pressed = getResources().getDrawable(R.drawable.bg_shape_selected);
                DrawableCompat.setTint(gd_pressed, ColorUtil.parseColor(bgColor,getResources().getColor(R.color.main)));
                ((TextView)(tab.getCustomView().findViewById(R.id.TabItem))).setBackgroundDrawable(gd_pressed);
                ((TextView)tab.getCustomView().findViewById(R.id.TabItem)).setTextColor(getResources().getColor(R.color.text));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.TabItem).setSelected(false);
                ((TextView)tab.getCustomView().findViewById(R.id.TabItem)).setTextColor(getResources().getColor(R.color.color_Silver1));
                Drawable dl = getResources().getDrawable(R.drawable.bg_shape_nomal);
                ((TextView)(tab.getCustomView().findViewById(R.id.TabItem))).setBackgroundDrawable(dl);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * MAIN delivery makes sure the bar's visibility changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(Events.NetEvent event){
        setNetState(event.isNet());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setNetState(boolean netState) {
        // The bar is null until getLayout has inflated it, yet events can arrive as soon as
        // onCreate has registered.
        if (mNetBar != null) {
            mNetBar.setVisibility(netState ? View.GONE : View.VISIBLE);
        }

    }
}
