/*
 * Shows search results for the keyword in the intent as pages of a ViewPager, one fragment per
 * title. With the single title defined, that is one tutorials page, and the tab strip is hidden.
 * onCreate must keep its order: titles first, then one fragment per title, the toolbar, the pager
 * whose adapter reads both lists, and finally the page chosen by the flag. Each page loads its
 * data lazily and only once, using the index list, which both initCurtPage and the page-change
 * listener check.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.fragments.BaseSearchResultFragment;
import com.sysalor.drawshowlite.fragments.SearchResultTutorialsFragment;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vpContent)
    ViewPager mVpContent;
    @BindView(R.id.tlTitle)
    TabLayout mTlTitle;
    @BindView(R.id.ivSearchIcon)
    NoCrashImageView mIvSearchIcon;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    /**
     * Page order; creatFragment matches a title to its fragment by comparing it with entries of
     * this list.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Parallel to mTitles: the fragment at position i belongs to title i.
     */
    private List<BaseSearchResultFragment> mBaseSearchResultFragments = new ArrayList<>();
    /**
     * Positions whose lazyLoad has already been started, so reselecting a page does not load it
     * again.
     */
    private List<Integer> index = new ArrayList<>(); //记录 viewpager 加载状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        hideVirmKey();
        pageName = getString(R.string.flag_page_search_result);
        pageCode = 1013;
        mHasDrawer = false;

        String searchResutlPageFlag = getIntent().getStringExtra("searchResutlPageFlag");
        String searchKeyWords = getIntent().getStringExtra("searchKeyWords");

        initTitles();
        initFragment(searchKeyWords);
        initToolbar();
        initViewPager();
        initCurtPage(searchResutlPageFlag);
    }

    /**
     * Desc 加载当前显示页面 - LazyVIew
     */
    private void initCurtPage(String currentPageFlag) {
        // The flag must not be null, since a switch on a null String throws NullPointerException.
        // An unknown flag selects nothing and starts no load.
        switch (currentPageFlag) {
            case "searchresult_flag_tutorial": {
                mVpContent.setCurrentItem(0);
                if (!index.contains(0)) {
                    // Loading starts from the fragment's own page counter, once the pager's first
                    // layout has made the page's views, so that the reply has somewhere to show.
                    mVpContent.post(new Runnable() {
                        @Override
                        public void run() {
                            int pageNo = mBaseSearchResultFragments.get(0).mPageNo;
                            mBaseSearchResultFragments.get(0).lazyLoad(pageNo);
                        }
                    });
                    // Recorded before the posted runnable runs, so a page-selected event in
                    // between cannot start a second load.
                    index.add(0);
                }
                break;
            }
        }
    }

    /**
     * Desc 根据 title - 创建 Fragment
     */
    private BaseSearchResultFragment creatFragment(String title) {
        // Returns null for any title other than the first, so every entry in mTitles must match a
        // case here or initFragment fails.
        BaseSearchResultFragment baseFragment = null;
        if (title != null) {
            if (title.equals(mTitles.get(0))) {
                return new SearchResultTutorialsFragment();
            }
        }
        return baseFragment;
    }

    /**
     * Desc 初始化fragment
     */
    private void initFragment(String keyWords) {
        // Rebuilt in mTitles order so list positions match the pager's positions.
        mBaseSearchResultFragments.clear();
        for (String title : mTitles) {
            BaseSearchResultFragment baseSearchResultFragment = creatFragment(title);
            // The keyword is set directly on the fragment object before the pager adds it.
            baseSearchResultFragment.mKeyWords = keyWords;
            mBaseSearchResultFragments.add(baseSearchResultFragment);
        }
    }

    private void initTitles() {
        mTitles.clear();
        // The single title; its text is also what creatFragment compares against.
        mTitles.add(getResources().getString(R.string.search_2));
    }

    /**
     * Desc 初始化 Toolbar
     */
    private void initToolbar() {
        // Fetches again the toolbar that ButterKnife has already bound.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        // The title shows in its own text view, so the action bar's title is left empty.
        mTvTitle.setText(getResources().getString(R.string.search_5));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.bg_bigpic_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens a new SearchActivity and finishes this screen, instead of returning to the earlier
        // search screen.
        mIvSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Desc 初始化 ViewPager
     */
    private void initViewPager() {
        //监听page改变，如果是第一次加载就调用相应得接口进行预加载
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first selection of a page starts lazyLoad from that fragment's current
                // mPageNo; later selections do nothing.
                if (!index.contains(position)) {
                    int pageNo = mBaseSearchResultFragments.get(position).mPageNo;
                    mBaseSearchResultFragments.get(position).lazyLoad(pageNo);
                    index.add(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive.
        mVpContent.setOffscreenPageLimit(1);
        mVpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mBaseSearchResultFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

            // Left empty, so a page moved out of range keeps its fragment attached instead of the
            // base class detaching it.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });

        // More than 4 titles makes the tabs scrollable; with one title they stay fixed.
        mTlTitle.setTabMode(mTitles.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mTlTitle.setupWithViewPager(mVpContent);
        // Hidden after setup, so the pager still has its titles but the single tab is not shown.
        mTlTitle.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Simply finishes, returning to the search screen that opened this one.
        finish();
    }
}
