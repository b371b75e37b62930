package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.DownloadListAdapter;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.dialog.CheckDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lessons downloaded to the device. A long press marks a lesson, and the toolbar delete
 * item then removes every marked lesson from disk.
 */
public class DownloadListActivity extends BaseActivity {
    private LinearLayout mEmptyLayout;
    private Toolbar mToolbar;
    private RecyclerView mRvList;
    private DownloadListAdapter mAdapter;
    private List<TutorialsBean.ListBean> mDatas = new ArrayList<>();
    private boolean mIsShowIcon;

    private void initData() {
        IOHelper.init(mContext);
        mDatas.clear();
        List<TutorialsBean.ListBean> lessons = FileUtil.readLessonsFromLocal();
        if (lessons != null) {
            mDatas.addAll(lessons);
        }
        mIsShowIcon = false;
        mEmptyLayout.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.download_list_title));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mEmptyLayout = findViewById(R.id.empty);
        mRvList = findViewById(R.id.rvList);
        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                update(position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mIsShowIcon) {
                    update(position);
                } else {
                    TutorialsBean.ListBean bean = mDatas.get(position);
                    Globals.getInstance().mActionSelectType = ActionSelectType.STUDENT;
                    Intent intent = new Intent(mContext, DrawActivity.class);
                    intent.putExtra("tutorialPath", IOHelper.getDownloadFolder() + bean.getFileName() + "/");
                    intent.putExtra("tutorialId", Integer.parseInt(bean.getId()));
                    intent.putExtra("isFromLessons", true);
                    intent.putExtra("prePageName", pageName);
                    startActivity(intent);
                }
            }
        });
        mRvList.setLayoutManager(new DsGridLayoutManager(mContext, 3));
        mAdapter = new DownloadListAdapter(R.layout.square_view_item, mDatas);
        mRvList.setAdapter(mAdapter);
    }

    private void update(int position) {
        TutorialsBean.ListBean bean = mDatas.get(position);
        bean.setDelete(!bean.isDelete());
        mIsShowIcon = false;
        for (TutorialsBean.ListBean b : mDatas) {
            if (b.isDelete()) {
                mIsShowIcon = true;
            }
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onBackPressed() {
        if (mIsShowIcon) {
            for (TutorialsBean.ListBean bean : mDatas) {
                bean.setDelete(false);
            }
            mIsShowIcon = false;
            mAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_download_list);
        pageName = getString(R.string.flag_page_download);
        pageCode = 1005;
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            if (!mIsShowIcon) {
                ToastUtils.makeText(getString(R.string.download_list_1), Toast.LENGTH_LONG).show();
                return true;
            }
            final CheckDialog checkDialog = new CheckDialog(mContext);
            checkDialog.setMessage(getString(R.string.download_list_2));
            checkDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = mDatas.size() - 1; i >= 0; i--) {
                        TutorialsBean.ListBean bean = mDatas.get(i);
                        if (bean.isDelete()) {
                            IOHelper.deleteDirectory(IOHelper.getDownloadFolder() + bean.getFileName());
                            new File(IOHelper.getTutorialCachePath(bean)).delete();
                            mDatas.remove(i);
                            mAdapter.notifyItemRemoved(i);
                        }
                    }
                    mIsShowIcon = false;
                    mEmptyLayout.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                    if (!isFinishing()) {
                        checkDialog.dismiss();
                    }
                }
            });
            if (!isFinishing()) {
                checkDialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
