/*
 * Hosts a single list fragment chosen from the MenusBean passed in the intent. initView reads the
 * bean and page number and rewrites some style values to 8. It then passes the style and folder
 * numbers to FragmentFactory. The resulting fragment goes into the FrameLayout container, with the
 * bean and page number as its arguments.
 */
package com.sysalor.drawshowlite.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.fragments.BaseCptFragment;
import com.sysalor.drawshowlite.fragments.FragmentFactory;

public class ListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    BaseCptFragment baseFragment = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        Glide.get(this).clearMemory();

        Bundle bundle = new Bundle();
        // The menusBean extra must be present, because getStyleType is called on it at once.
        MenusConfigBean.MenusBean menus = (MenusConfigBean.MenusBean) getIntent().getSerializableExtra("menusBean");

        int pageNum = getIntent().getIntExtra("pageNo", 1);
        if ("5".equals(menus.getStyleType())) {
            menus.setStyleType("8");
        }
        if ("4".equals(menus.getStyleType())) {
            menus.setStyleType("8");
        }
        getSupportActionBar().setTitle(menus.getName());
        bundle.putSerializable("menusBean", menus);

        // Style 7 forces page 2, whatever the pageNo extra says; that extra otherwise defaults to
        // 1.
        if ("7".equals(menus.getStyleType())) {
            pageNum = 2;
        }

        // Style 7 or 6 with isFolder 4 becomes style 8. The page number set above is kept, so a
        // former style 7 still opens page 2.
        if (("7".equals(menus.getStyleType()) || "6".equals(menus.getStyleType()) || "5".equals(menus.getStyleType()) || "4".equals(menus.getStyleType())) && "4".equals(menus.getIsFolder())) {
            menus.setStyleType("8");
            menus.setIsFolder("4");
        }

        bundle.putInt("pageNo", pageNum);
        // Both fields must hold integer strings, or parsing throws NumberFormatException. isFolder
        // values 0, 1 and 2 each set a page name; any other value keeps the pageName already set.
        int fragmentType = Integer.valueOf(menus.getIsFolder());
        int[] types = {Integer.parseInt(menus.getStyleType()), Integer.parseInt(menus.getIsFolder())};
        if (fragmentType == 0) {
            pageName = "教程列表页面";
        } else if (fragmentType == 1) {
            pageName = "教程分类列表页面";
        } else if (fragmentType == 2) {
            pageName = "作品列表页面";
        }
        baseFragment = FragmentFactory.newInstance(types, menus);
        baseFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, baseFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        mHasDrawer = false;

        initToolbar();

        initView();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
