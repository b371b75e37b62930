/*
 * Shows one picture entry passed in by intent, using its name as the toolbar title and its click
 * file names as a vertical list. onCreate inflates the layout and binds the views before initView
 * runs, because initView needs the bound toolbar and RecyclerView.
 */
package com.sysalor.drawshowlite.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.SinglePictureAdapter;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BannerBean;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;

public class SinglePictureActivity extends BaseActivity {
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private BannerBean.ListBean mPictureBean;
    private BaseQuickAdapter mAdapter;

    private void initView() {
        // The caller must put a BannerBean.ListBean under "pictureBean"; without it mPictureBean
        // is null and the setTitle line below fails.
        mPictureBean = (BannerBean.ListBean)getIntent().getSerializableExtra("pictureBean");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mPictureBean.getImgName());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row comes from one entry of getClickFileNames and is laid out with
        // rv_item_single_picture.
        mAdapter = new SinglePictureAdapter(R.layout.rv_item_single_picture,mPictureBean.getClickFileNames());
        DsLinearLayoutManager manager = new DsLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_picture);
        // Binding must come before initView, since initView dereferences mToolbar and
        // mRecyclerView.
        ButterKnife.bind(this);
        mHasDrawer = false;

        pageName = getString(R.string.flag_page_detail_act);
        initView();


    }
}
