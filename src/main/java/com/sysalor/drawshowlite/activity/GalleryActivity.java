/*
 * Shows saved drawings as a grid of thumbnails, opens one in DrawActivity on a tap, and lets the
 * user mark several and delete them. On each resume a loading spinner appears while initData scans
 * the student folder on a pool thread. The new list goes through mHandler back to the main thread,
 * where show() picks the grid or the empty page. mDatas is shared by the adapter, the click
 * listener, update() and the delete menu. The per-item mIsDelete flags and mIsShowIcon together
 * hold the selection state. Opening a work first copies its folder to a sibling ending in .bak,
 * then starts DrawActivity.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.GalleryAdapter;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.GalleryBean;
import com.sysalor.drawshowlite.dialog.CheckDialog;
import com.sysalor.drawshowlite.engine.AdditionInfoBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.ThreadPoolUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.util.xLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class GalleryActivity extends BaseActivity {
    private LinearLayout mLoadingLayout;
    private LinearLayout mEmptyLayout;
    private ImageView mLoadingImage;
    private FloatingActionButton mFloatingActionButton;
    private Toolbar mToolbar;
    private RecyclerView mRvList;
    private GalleryAdapter mAdapter;
    /**
     * Never reassigned: it is only cleared and refilled in place, and this same instance is what
     * GalleryAdapter receives when it is built.
     */
    private List<GalleryBean> mDatas = new ArrayList<>();
    /**
     * True while at least one item has mIsDelete set, and update() recomputes it. While it is
     * true, a tap toggles an item's mark instead of opening it, and Back clears all marks instead
     * of finishing.
     */
    private boolean mIsShowIcon;

    /**
     * Message 0 is the only message handled. The worker thread in initData sends it so that show()
     * runs on the main thread; a scan's list comes with it and replaces mDatas here, where the
     * list reads it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A message sent with sendEmptyMessageDelayed has a null obj. So a missing
                    // folder or an empty listing leaves mDatas as it was and only redisplays it:
                    // the previous grid if there was one, otherwise the empty page.
                    if (msg.obj != null) {
                        mDatas.clear();
                        mDatas.addAll((List<GalleryBean>) msg.obj);
                    }
                    show();
                    break;
            }
        }
    };

    /**
     * Called on every onResume. The scan runs on a pool thread that fills a new list, and mDatas
     * and the visible views change only when message 0 brings it about 600 ms later.
     */
    private void initData() {
        showLoadingAnime();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // If the folder path is not yet known, IOHelper is initialised with the
                // application context and then asked again.
                String studentFolder = IOHelper.getStudentFolder();
                if (studentFolder == null) {
                    IOHelper.init(App.getInstance().mContext);
                    studentFolder = IOHelper.getStudentFolder();
                }
                File mFile = new File(studentFolder);
                if (!mFile.exists()) {
                    mHandler.sendEmptyMessageDelayed(0, 600);
                    return;
                }
                File[] files = mFile.listFiles();
                if (files.length == 0) {
                    mHandler.sendEmptyMessageDelayed(0, 600);
                    return;
                }
                // Newest first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // The long difference is reduced to -1, 0 or 1 rather than cast to int.
                        // For f1 modified at 1000 and f2 at 2000, diff is 1000 and the result is
                        // 1, which puts the newer f2 ahead.
                        long diff = f2.lastModified() - f1.lastModified();
                        if (diff < 0) {
                            return -1;
                        } else if (diff > 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                List<GalleryBean> datas = new ArrayList<>();
                // Only subfolders not named temp can become items, and only when their thumbnail
                // file exists. A work without a thumbnail is left out of the grid.
                for (File file : files) {
                    if ("temp".equals(file.getName())) {
                        continue;
                    }
                    if (file.isFile()) {
                        continue;
                    }
                    // The folder path carries a trailing slash here and in the bean. The .bak
                    // naming later removes that last character, so it must be present.
                    String thumpath = IOHelper
                            .getThumbnailFilePath(file.getAbsolutePath() + "/");
                    File thumbnail = new File(thumpath);
                    if (thumbnail != null && thumbnail.exists()) {
                        GalleryBean mGalleryBean = new GalleryBean(
                                file.getAbsolutePath() + "/", thumpath);
                        // Each scan gives every item a new random signature, so the same work gets
                        // a different value on every resume.
                        mGalleryBean.signature = UUID.randomUUID().toString();
                        datas.add(mGalleryBean);
                    }
                }

                // Both branches send the list as obj, even when it is empty. An empty list is
                // therefore non-null, so the handler clears mDatas and show() falls through to the
                // empty page.
                if (datas.size() == 0) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(0, datas), 600);
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(0, datas), 600);
                }

            }
        });

    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.gallery_title));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.bg_bigpic_back));
        // Navigation goes through onBackPressed, so in selection mode it clears the marks instead
        // of leaving the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initVIew() {
        // These three views are the alternatives that the show methods switch between: loading,
        // empty and the list.
        mLoadingLayout = findViewById(R.id.loading);
        mEmptyLayout = findViewById(R.id.empty);
        mLoadingImage = mLoadingLayout.findViewById(R.id.imageViewLoading);
        mFloatingActionButton = findViewById(R.id.newFloatingBtn);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new drawing sets the global select type to NEW and passes only this page's
                // name, with no working folder.
                Globals.getInstance().mActionSelectType = ActionSelectType.NEW;
                Intent intent = new Intent(GalleryActivity.this, DrawActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);

            }
        });


        mRvList = findViewById(R.id.rvList);
        // Click handling is attached to the RecyclerView. The position it reports is used directly
        // as an index into mDatas.
        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press always toggles this item's mark, which can enter, change or leave
                // selection mode.
                update(position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mIsShowIcon) {
                    update(position);
                } else {
                    // Opening a work reads its addition-info JSON, which decides among three
                    // paths. If the recorded tutorial file is missing, the user is asked first. If
                    // it is present, the work opens as it is. Otherwise it opens with its material
                    // type.
                    GalleryBean bean = mDatas.get(position);
                    // The select type is set to NEW even when reopening a saved work. The working
                    // folder is passed as an extra in each branch that starts DrawActivity.
                    Globals.getInstance().mActionSelectType = ActionSelectType.NEW;
                    if (bean != null && bean.workingFolder != null) {
                        try {
                            String additionInfoFilePath = IOHelper
                                    .getAdditionalInfoFilePath(bean.workingFolder);
                            AdditionInfoBean mBean = GsonUtil.changeGsonToBean(
                                    FileUtil.readFile(additionInfoFilePath),
                                    AdditionInfoBean.class);
                            if (mBean != null && !TextUtils.isEmpty((mBean.getTutorialPath()))) {
                                // The work points at a tutorial file that no longer exists, so the
                                // user is asked before the link is dropped. Choosing cancel leaves
                                // the info file and the folder untouched and opens nothing.
                                if (!new File(mBean.getTutorialPath()).exists()) {
                                    new MaterialDialog.Builder(GalleryActivity.this)
                                            .content(R.string.gallery_2)
                                            .negativeText(R.string.cancel)
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog,
                                                                    @NonNull DialogAction which) {
                                                    return;
                                                }
                                            })
                                            .positiveText(R.string.Ok)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog,
                                                                    @NonNull
                                                                            DialogAction which) {
                                                    try {
                                                        // Rewrite the addition info without the missing tutorial
                                                        StringBuffer sb = new StringBuffer();

                                                        // The JSON is written by hand with five fields:
                                                        // isFromLessons false, mBgSid and orientation copied
                                                        // from the old bean, mSelectType NEW and tutorialId
                                                        // 0. Other fields of the old file are not carried
                                                        // over.
                                                        sb
                                                                .append("{")
                                                                .append(
                                                                        "\"isFromLessons\"")
                                                                .append(":")
                                                                .append("false")
                                                                .append(",")
                                                                .append(
                                                                        "\"mBgSid\"")
                                                                .append(
                                                                        ":")
                                                                .append(
                                                                        "\""
                                                                                + mBean.getMBgSid()
                                                                                + "\"")
                                                                .append(",")
                                                                .append(
                                                                        "\"mSelectType\"")
                                                                .append(":")
                                                                .append(
                                                                        "\"NEW\"")
                                                                .append(",")
                                                                .append(
                                                                        "\"orientation\"")
                                                                .append(
                                                                        ":")
                                                                .append(
                                                                        "\""
                                                                                + mBean.getOrientation()
                                                                                + "\"")
                                                                .append(",")
                                                                .append("\"tutorialId\"")
                                                                .append(
                                                                        ":")
                                                                .append(0)
                                                                .append(
                                                                        "}");
                                                        // The info file is overwritten before the backup is
                                                        // taken, so the .bak folder already contains the
                                                        // rewritten info.
                                                        FileOutputStream fos = new FileOutputStream(additionInfoFilePath);
                                                        fos.write(sb.toString()
                                                                .getBytes());
                                                        fos.flush();
                                                        fos.close();

                                                        File dirold = new File(
                                                                bean.workingFolder);
                                                        // For a folder ending in "/", dropping the last
                                                        // character and appending ".bak/" names a sibling
                                                        // folder: works/abc/ becomes works/abc.bak/.
                                                        File dirNew = new File(
                                                                bean.workingFolder.substring(
                                                                        0,
                                                                        bean.workingFolder.length() - 1)
                                                                        + ".bak/");
                                                        FileUtil.copyDir(dirold,
                                                                dirNew);
                                                        Intent intent = new Intent(
                                                                GalleryActivity.this,
                                                                DrawActivity.class);
                                                        intent.putExtra(
                                                                "workingFolder",
                                                                bean.workingFolder);
                                                        intent.putExtra(
                                                                "prePageName",
                                                                pageName);
                                                        startActivity(intent);

                                                    } catch (Exception e) {
                                                    }

                                                }
                                            }).show();
                                } else {
                                    // The tutorial file still exists, so the folder is backed up
                                    // and opened unchanged, with no MaterialType extra.
                                    File dirold = new File(bean.workingFolder);
                                    File dirNew = new File(bean.workingFolder
                                            .substring(0, bean.workingFolder
                                                    .length() - 1)
                                            + ".bak/");
                                    FileUtil.copyDir(dirold, dirNew);
                                    xLog.d("gallery ", bean.workingFolder);
                                    Intent intent = new Intent(
                                            GalleryActivity.this, DrawActivity.class);
                                    intent.putExtra("workingFolder",
                                            bean.workingFolder);
                                    intent.putExtra("prePageName", pageName);
                                    startActivity(intent);
                                }
                            } else {
                                // Same backup and launch as above, plus the MaterialType value
                                // taken from the addition info.
                                File dirold = new File(bean.workingFolder);
                                File dirNew = new File(bean.workingFolder
                                        .substring(0,
                                                bean.workingFolder.length() - 1)
                                        + ".bak/");
                                FileUtil.copyDir(dirold, dirNew);
                                xLog.d("gallery workFolder", bean.workingFolder);
                                Intent intent = new Intent(
                                        GalleryActivity.this, DrawActivity.class);

                                intent.putExtra("MaterialType", mBean.getMaterialType());
                                intent.putExtra("workingFolder",
                                        bean.workingFolder);
                                intent.putExtra("prePageName", pageName);
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            // Any failure while reading, parsing, copying or launching is only
                            // printed. The tap then has no visible effect.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Four columns per row.
        DsGridLayoutManager manager = new DsGridLayoutManager(mContext, 4);
        mRvList.setLayoutManager(manager);

    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Runs only from the handler, on the main thread, after mDatas has been updated.
     */
    private void show() {
        if (mDatas.size() == 0) {
            showEmptyPage();
        } else {
            showDataList();
        }
    }

    private void showDataList() {
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRvList.setVisibility(View.VISIBLE);
        // The adapter is built once, on the first non-empty result. Later scans only notify it,
        // because mDatas stays the same list object.
        if (mAdapter == null) {
            mAdapter = new GalleryAdapter(R.layout.layout_gallery_item, mDatas);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyPage() {
        mLoadingLayout.setVisibility(View.GONE);
        mRvList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the three state methods makes exactly one of the loading, empty and list views
     * visible.
     */
    private void showLoadingAnime() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRvList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        // The spinner animation is loaded and started again on every resume. The linear
        // interpolator keeps its rotation speed even.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anime_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mLoadingImage.startAnimation(operatingAnim);
    }

    /**
     * Toggles one item's mark, then recomputes mIsShowIcon across all items, so unmarking the last
     * marked item leaves selection mode. With marks on items 0 and 2, toggling 2 keeps mIsShowIcon
     * true; then toggling 0 makes it false.
     */
    private void update(int position) {
        mIsShowIcon = false;
        GalleryBean galleryBean = mDatas.get(position);
        galleryBean.mIsDelete = !galleryBean.mIsDelete;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).mIsDelete) {
                mIsShowIcon = true;
            }
        }
        // Only the changed cell is rebound. invalidateOptionsMenu makes onPrepareOptionsMenu run
        // again.
        mAdapter.notifyItemChanged(position);
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, Back clears every mark and stays on this screen. Only a Back with no
        // marks finishes the activity.
        if (mIsShowIcon) {
            for (int i = 0; i < mDatas.size(); i++) {
                GalleryBean bean = mDatas.get(i);
                bean.mIsDelete = false;
            }
            mIsShowIcon = false;
            mAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, pageName and pageCode are all set before super.onCreate runs, so they are
        // already in place during the base class's onCreate.
        setContentView(R.layout.activity_gallery);
        pageName = getString(R.string.flag_page_gallery);
        pageCode = 1006;
        super.onCreate(savedInstanceState);
        initToolbar();
        // No data is loaded here. The first scan starts in onResume, which follows onCreate.
        initVIew();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Counts the marked items. If there are none, a toast appears, selection mode is
                // cleared and nothing is deleted.
                int selectNum = 0;
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    GalleryBean bean = mDatas.get(i);
                    if (bean.mIsDelete) {
                        selectNum += 1;
                    }
                }
                if (selectNum == 0) {
                    ToastUtils.makeText(getString(R.string.gallery_1), Toast.LENGTH_LONG).show();
                    mIsShowIcon = false;
                    break;
                }
                if (mDatas.size() == 0) {
                    showEmptyPage();
                    break;
                }
                // Deletion waits for confirmation in CheckDialog. Only its OK listener removes
                // anything.
                final CheckDialog checkDialog = new CheckDialog(mContext);
                checkDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walking from the end lets remove(i) run inside the loop without shifting
                        // indexes still to be visited. With marks at 1 and 3 in five items, index
                        // 3 goes first, and the item at index 1 is still at 1.
                        for (int i = mDatas.size() - 1; i >= 0; i--) {
                            GalleryBean bean = mDatas.get(i);
                            if (bean.mIsDelete) {
                                // The work's folder is deleted from storage before its entry
                                // leaves mDatas and the grid animates the removal.
                                IOHelper.deleteDirectory(mDatas.get(i).workingFolder);
                                mDatas.remove(i);
                                mAdapter.notifyItemRemoved(i);
                            }
                        }
                        // The dialog is dismissed only while the activity is not finishing.
                        if (!isFinishing()) {
                            checkDialog.dismiss();
                        }
                        // No mark is left, so selection mode ends; with no work left the empty
                        // page shows.
                        mIsShowIcon = false;
                        if (mDatas.size() == 0) {
                            showEmptyPage();
                        }
                        invalidateOptionsMenu();
                    }
                });
                if (!isFinishing()) {
                    checkDialog.show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mIsShowIcon) {
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else {
            menu.findItem(R.id.menu_delete).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, so the grid matches the folder contents each time the user
        // comes back, and every item gets a fresh signature.
        initData();
    }
}
