/*
 * Shows one tutorial picture full screen in a single-page zoomable pager, with buttons to share
 * it, save it to storage and like it. onCreate reads the tutorial bean and a flag from the intent,
 * builds the toolbar, installs the pager adapter and loads the bitmap from the cache under the key
 * name+id. The adapter's page then reads that bitmap and the bean. Share and download write the
 * picture to the same PNG path through saveFile, which may swap the shared bitmap for a
 * watermarked copy; if the file already exists it is reused and not written again. Back, toolbar
 * navigation and tapping the photo all go through Finish, which first hides a progress overlay if
 * it is showing.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.dialog.DetailDialog;
import com.sysalor.drawshowlite.dialog.ReportDialog;
import com.sysalor.drawshowlite.dialog.ShareDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.cache.CacheManager;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.sysalor.drawshowlite.util.UserUtil;
import com.sysalor.drawshowlite.view.PhotoViewPager;
import com.sysalor.drawshowlite.windows.DetailPageSettingWindow;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The intent must carry a "TutorialBean" serializable ListBean, because initView, initData and the
 * page listeners read mTutorialBean directly.
 */
public class BigPictureActivity extends BaseActivity {

    private PhotoViewPager mVp_imgs;
    private Toolbar mToolbar;
    /**
     * Loaded from CacheManager in initData. When watermarking is on, saveFile replaces it with the
     * watermarked copy, so the page bitmap field then refers to that copy for any later save.
     */
    private Bitmap mBigPic;
    private TutorialsBean.ListBean mTutorialBean;
    /**
     * Copied from the bean only when the page is built; the praise click reads the bean's flag
     * instead.
     */
    private boolean islike;
    private boolean mIsTutorials;
    /**
     * Overlay inside the inflated page. It stays null until instantiateItem runs, which is why
     * Finish tests it for null.
     */
    private RelativeLayout rl_progress;


    /**
     * Adapter with exactly one page. The page's root view is also its key object, so
     * isViewFromObject is an identity comparison and destroyItem can cast the key straight to a
     * View.
     */
    class VpImgsAdpter extends PagerAdapter {


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent and attached by hand with container.addView at the end of
            // this method.
            View view = LayoutInflater.from(BigPictureActivity.this).inflate(R.layout.layout_bigpic_content, null);
            PhotoView photoView = view.findViewById(R.id.photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {

                    Finish();
                }
            });
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setImageBitmap(mBigPic);


            ImageView share = view.findViewById(R.id.share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The target path is root + "DrawShow/" + name + id + ".png"; for example,
                    // name "Cat" with id "12" gives .../DrawShow/Cat12.png. An existing file is
                    // reused as is. Otherwise saveFile writes it, and a false result stops the
                    // share, since saveFile has already shown the failure toast.
                    String imgDir = IOHelper.getRootPath() + "DrawShow/";
                    String name = mTutorialBean.getName() + mTutorialBean.getId() + ".png";
                    File file = new File(imgDir + name);
                    if (!file.exists() && !saveFile("", imgDir, mTutorialBean.getName() + mTutorialBean.getId() + ".png")) {
                        return;
                    }

                    ShareDialog shareDialog = new ShareDialog(BigPictureActivity.this, 1000);
                    shareDialog.setTitle(getString(R.string.share_dialog_title));
                    shareDialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshowlite");
                    shareDialog.setImgPath(imgDir + mTutorialBean.getName() + mTutorialBean.getId() + ".png");
                    // getId must hold a decimal integer string, or parseInt throws
                    // NumberFormatException here and in the praise handler.
                    shareDialog.setTutorialId(Integer.parseInt(mTutorialBean.getId()));
                    shareDialog.setShareType("png");
                    shareDialog.show();
                }
            });

            ImageView download = view.findViewById(R.id.download);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String imgDir = IOHelper.getRootPath() + "DrawShow/";
                    String name = mTutorialBean.getName() + mTutorialBean.getId() + ".png";
                    File file = new File(imgDir + name);
                    // Same path and save rule as share, so the success toast and the media scan
                    // only happen once the file exists or was just written.
                    if (!file.exists() && !saveFile("", imgDir, mTutorialBean.getName() + mTutorialBean.getId() + ".png")) {
                        return;
                    }


                    String path = file.getAbsolutePath();
                    Toast.makeText(mContext, mContext.getString(R.string.bigpic_1),
                            Toast.LENGTH_LONG).show();
                    //广播通知系统相册刷新图片,以便用户查看
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The Uri is built from the absolute path, so the scanner is pointed at the
                    // exact file just confirmed or written.
                    Uri imgUri = Uri.fromFile(new File(path));
                    localIntent.setData(imgUri);
                    sendBroadcast(localIntent);
                }
            });


            final ImageView praise = view.findViewById(R.id.praise);
            // The icon starts from the bean's like flag, so a tutorial already liked shows the
            // selected icon.
            islike = mTutorialBean.isLike();
            praise.setImageResource(islike ? R.mipmap.like_selected : R.mipmap.like);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only an unliked tutorial reacts. The bean is marked liked, the icon changes,
                    // UserUtil is told and a Praise event goes to subscribers on the default
                    // EventBus. Nothing here sets the flag back to false.
                    if (!mTutorialBean.isLike()) {

                        mTutorialBean.setLike(true);
                        praise.setImageResource(R.mipmap.like_selected);
                        UserUtil.tutorialPraise(Integer.parseInt(mTutorialBean.getId()));
                        EventBus.getDefault().post(new Events.Praise(Integer.parseInt(mTutorialBean.getId()), 0));

                    }

                }
            });

            ImageView hd = view.findViewById(R.id.hd);
            rl_progress = view.findViewById(R.id.rl_progress);

            // For tutorials the hd button is hidden; in other cases it stays visible with no
            // listener set in this class.
            if (mIsTutorials) {
                hd.setVisibility(View.GONE);
            }

            container.addView(view);
            return view;
        }
    }


    /**
     * Two-stage close: if the progress overlay is visible, the first call only hides it. Otherwise
     * the activity finishes with the zoom_exit animation and no enter animation.
     */
    private void Finish() {

        if (rl_progress != null && rl_progress.getVisibility() == View.VISIBLE) {
            rl_progress.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(0, R.anim.zoom_exit);
        }
    }

    @Override
    public void onBackPressed() {
        Finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        pageName = getString(R.string.flag_page_bigpicture);
        pageCode = 1003;
        mHasDrawer = false;
        // The key "IsTutroial" must match the sender's spelling exactly, or the flag silently
        // defaults to false.
        mIsTutorials = getIntent().getBooleanExtra("IsTutroial", false);
        mTutorialBean = (TutorialsBean.ListBean) getIntent().getSerializableExtra("TutorialBean");
        initView();
        initData();

    }


    /**
     * The adapter is set before mBigPic is read from the cache; the page reads mBigPic when the
     * pager instantiates it. The cache key is the same name+id concatenation as the file name,
     * without ".png".
     */
    private void initData() {

        mVp_imgs.setAdapter(new VpImgsAdpter());
        mBigPic = CacheManager.get(mContext).getAsBitmap(mTutorialBean.getName() + mTutorialBean.getId());
    }

    private void initView() {

        mToolbar = findViewById(R.id.toolbar);
        mVp_imgs = findViewById(R.id.vp_imgs);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Finish();

            }
        });
        // Captured once as final locals, so the detail dialog shows the bean's values as read
        // during onCreate.
        final String referName = mTutorialBean.getReferName();
        final String referUrl = mTutorialBean.getReferUrl();
        final String createTime = mTutorialBean.getCreateTime();

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Only the dots item is handled, and false is returned for every item.
                switch (menuItem.getItemId()) {
                    case R.id.dots:
                        final DetailPageSettingWindow popupwindow = new DetailPageSettingWindow(mContext);
                        View rootView = popupwindow.getRootView();
                        View tv_report = rootView.findViewById(R.id.report);
                        tv_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popupwindow.dismiss();

                                // The isFinishing check keeps the dialog from being shown once the
                                // activity is closing.
                                if (!isFinishing()) {
                                    ReportDialog report = new ReportDialog(mContext, null , mTutorialBean.getId(), null, null);
                                    report.show();
                                }
                            }
                        });

                        View tv_detail = rootView.findViewById(R.id.detail);
                        tv_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popupwindow.dismiss();
                                if (!isFinishing()) {
                                    // createTime goes through TimeUtil.Time_dd_MM_yyyy before it
                                    // is shown.
                                    new DetailDialog(mContext).
                                            setReferName(referName)
                                            .setReferUrl(referUrl)
                                            .setTime(TimeUtil.Time_dd_MM_yyyy(createTime))
                                            .show();
                                }
                            }
                        });

                        // Showing the popup is wrapped in try, so an exception from showAtLocation
                        // is printed instead of propagating out of the menu click.
                        try {
                            if (!isFinishing()) {
                                popupwindow.showAtLocation(mToolbar, Gravity.TOP | Gravity.RIGHT, (int) mContext.getResources().getDimension(R.dimen
                                                .x40),
                                        (int) mContext.getResources().getDimension(R.dimen.y30));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Returns whether the picture was written; on failure the user is told and false is returned.
     */
    private boolean saveFile(String mark, String path, String name) {

        try {

            // The watermark resource is decoded on every call, even when the watermark is not
            // applied.
            Bitmap nwmBit = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);

            // The watermark is drawn at the bottom right using the parameters 3, 3 and the mark
            // text; the result replaces mBigPic.
            if (!ImageUtil.isNoWaterMark()) {
                mBigPic = ImageUtil.createWaterMaskRightBottom(this, mBigPic, nwmBit, 3, 3, mark);
            }

            // A non-null result from ImageUtil.saveFile means the file was written. A null result
            // or any exception falls through to the failure toast and false.
            if (ImageUtil.saveFile(mBigPic, path, name) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, mContext.getString(R.string.bigpic_2), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * R.menu.setting supplies the dots item handled by the toolbar listener set up in initView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }
}
