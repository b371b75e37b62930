/*
 * Shows the materials of one library group in a four-column grid and hands the chosen material
 * back to the caller. The group arrives as a serialized ListBean under the "MaterialLibraryBean"
 * extra. Tapping an item asks FileUtil to prepare that material's file; when the file is
 * delivered, its file Uri is set as an OK result and the screen closes. Each tap also reports the
 * material's id to the usage counter.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.MaterialibraryAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.FileUtil;

import java.io.File;

public class MaterialGroupActivity extends BaseActivity {

    private MaterialibraryAdapter              mAdapter;
    @BindView(R.id.toolbar) Toolbar            mToolbar;
    @BindView(R.id.RecyclerView) RecyclerView mRecyclerView;
    /**
     * Placeholder until init replaces it with the group read from the intent extra.
     */
    private MaterialLibraryBean.ListBean mData = new MaterialLibraryBean.ListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_group);
        ButterKnife.bind(this);
        this.mHasDrawer = false;
        this.pageName = getString(R.string.flag_page_materail);
        this.init();
    }

    private void init() {
        mData = (MaterialLibraryBean.ListBean) getIntent().getSerializableExtra("MaterialLibraryBean");
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setTitle(getString(R.string.material_library));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialGroupActivity.this.finish();
            }
        });
        // The grid has 4 columns.
        DsGridLayoutManager manager = new DsGridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // Adapter items are read back as ListBean to get their file name and id.
                final MaterialLibraryBean.ListBean bean = (MaterialLibraryBean.ListBean) adapter.getItem(position);

                FileUtil.getMaterialJumpToDrawActivity(MaterialGroupActivity.this, bean.getFileName(), new SubscriberCallBack<File>() {
                    @Override
                    public void onNext(File outFile) {
                        Uri uri = Uri.fromFile(outFile);
                        // The result data Uri is what the MATERIAL_GROUP branch of
                        // MaterialibraryActivity reads and forwards as material type 3.
                        setResult(RESULT_OK, new Intent().setData(uri));
                        finish();
                    }
                });
                // The use is counted as soon as the item is tapped, without waiting for the file
                // callback.
                DsApi.getInstance().countMaterialUse(MaterialGroupActivity.this, bean.getId());
            }
        });
        this.mAdapter = new MaterialibraryAdapter(R.layout.rv_item_material_library, this.mData.getMaterials());
        // ALPHAIN fades items in as they first appear.
        this.mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }
}
