/*
 * Shows the detail page for one tutorial passed in the fragment arguments under "TutorialBean",
 * and that bean is the shared state every handler reads and updates. Setup starts in
 * onViewCredated through init: the snapshot loads with Glide and is cached, counts and labels are
 * filled, and the user's like state is fetched. The enter button either opens DrawActivity on a
 * local copy or runs a DownloadTask behind a progress dialog. Share saves a PNG and opens a
 * ShareDialog. EventBus is registered in init and unregistered in onDestroyView, and its
 * subscribers update the praise and favorite views for the matching tutorial id.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.BigPictureActivity;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.activity.DownloadListActivity;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.TutorialPraiseBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.dialog.DetailDialog;
import com.sysalor.drawshowlite.dialog.DownloadProgressDialog;
import com.sysalor.drawshowlite.dialog.ReportDialog;
import com.sysalor.drawshowlite.dialog.ShareDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.cache.CacheManager;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.tasks.DownloadTask;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.ThreadPoolUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.UserUtil;
import com.sysalor.drawshowlite.view.FlowLayout;
import com.sysalor.drawshowlite.view.NoCrashImageView;
import com.sysalor.drawshowlite.windows.DetailPageSettingWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every handler and subscriber assumes mTutorialBean was set by init. Setup past the toolbar runs
 * only when the argument is present.
 */
public class TutorialDetailFragment extends BaseDetailFragment {
    /**
     * Butter Knife binds these views in onCreateView, and they stay valid until unbinder.unbind()
     * in onDestroyView.
     */
    @BindView(R.id.lessonPic)
    NoCrashImageView mLessonPic;
    @BindView(R.id.enter)
    NoCrashImageView mEnter;
    @BindView(R.id.praise)
    NoCrashImageView mPraise;
    @BindView(R.id.share)
    NoCrashImageView mShare;
    @BindView(R.id.favorited)
    NoCrashImageView mFavorited;
    @BindView(R.id.praiseCount)
    TextView mPraiseCount;
    @BindView(R.id.shareCount)
    TextView mShareCount;
    @BindView(R.id.favoriteCoun)
    TextView mFavoriteCoun;
    @BindView(R.id.FLLables)
    FlowLayout mFLLables;
    @BindView(R.id.llall)
    RelativeLayout mLlall;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in detailImageView and used by the download callbacks in enterEdit, so enterEdit
     * depends on detailImageView having run first.
     */
    private DownloadProgressDialog mDialog;
    private TutorialsBean.ListBean mTutorialBean;
    /**
     * Holds the last bitmap used for the big picture or share. The Glide callback, the picture
     * click and the share click each replace it.
     */
    private Bitmap mBigPic;
    private Unbinder unbinder;

    /**
     * Decides in enterEdit whether to open the drawing screen or start a download. fileIsExist
     * sets it, and a successful download sets it to true.
     */
    private boolean mIsDownloaded;
    /**
     * The running download, if any. The dialog's cancel button cancels it and clears it.
     */
    private DownloadTask downloadTask;


    /**
     * Loads the snapshot at its original size with placeholder and error drawables. It then builds
     * the progress dialog and sets the enter icon from fileIsExist.
     */
    private void detailImageView() {
        Glide.with(this)
                .load(UrlUtil.getImageUrlTutorialSnapShot(mTutorialBean.getFileName()))
                .asBitmap()
                .error(R.drawable.error_image)
                .dontAnimate()
                .placeholder(R.drawable.empty_photo)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(mLessonPic) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        mLessonPic.setImageBitmap(resource);
                        mBigPic = resource;
                        // The cache key is the name followed by the id, for example "Cat" and "12"
                        // give "Cat12". The share handler reads the same key through manager.
                        CacheManager.get(getContext()).put(mTutorialBean.getName() + mTutorialBean.getId(), mBigPic);
                    }
                });

        mDialog = new DownloadProgressDialog(getContext());
        mDialog.setOnEnterClickListener(new DownloadProgressDialog.OnEnterClickListener() {
            @Override
            public void cancleClick() {

                if (downloadTask != null) {
                    // Cancels only a task that is still running and not already cancelled, passing
                    // true so the task may be interrupted. The dialog is dismissed in every case.
                    if (!downloadTask.isCancelled() && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        downloadTask.cancel(true);
                        downloadTask = null;
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void enterClick() {
                // After a successful download mIsDownloaded is true, so enterEdit opens the
                // drawing screen. Otherwise this starts another download.
                mDialog.dismiss();
                enterEdit();
            }
        });

        // The icon shows whether tapping enter will open the tutorial or download it first.
        if (fileIsExist()) {

            mIsDownloaded = true;
            mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter));
        } else {

            mIsDownloaded = false;
            mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter_download));
        }

    }

    private void enterEdit() {
        String fileName = mTutorialBean.getFileName();
        String filePath = IOHelper.getDownloadFolder() + fileName + "/";
        File f = new File(filePath);
        // When the tutorial folder is missing, IOHelper is initialised again before either branch
        // reads its paths.
        if (!f.exists()) {
            IOHelper.init(getContext());
        }
        if (mIsDownloaded) {
            // Integer.parseInt throws on an empty or non-numeric id. The enter click handler
            // catches this and sends the user to the download list.
            enterPaintingWithPath(filePath, Integer.parseInt(mTutorialBean.getId()));
        } else {
            // DownloadTask callbacks: onPre shows the dialog, onProgUpdate drives it, and onPost
            // on success marks the tutorial downloaded.
            downloadTask = new DownloadTask(getActivity(), new DownloadTask.Callback() {
                @Override
                public void onPost(boolean success, String filePath) {
                    if (success) {
                        mIsDownloaded = true;
                        // The bean is serialised to JSON and written to its cache path on a pool
                        // thread, so the file write stays off the caller's thread.
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                IOHelper.init(getContext());
                                String path = IOHelper.getTutorialCachePath(mTutorialBean);
                                FileUtil.writeFile(path, GsonUtil.createGsonString(mTutorialBean));
                            }
                        });
                    }
                }

                @Override
                public void onPre() {
                    mDialog.show();
                }

                @Override
                public void onProgUpdate(int percent) {
                    // At 100 percent the enter icon switches to the open state. The null check
                    // covers a callback that arrives after the views are unbound.
                    if (percent == 100 && mEnter != null) {
                        mEnter.setImageResource(R.mipmap.icon_enter);
                    }

                    mDialog.updateState(percent);
                }
            });
            // The download counter is called as soon as the task starts, not after it succeeds.
            downloadTask.execute(UrlUtil.getDownloadServerUrl(fileName,false), fileName);
            DsApi.getInstance().countTutorailDownloaded(fileName);
        }
    }

    /**
     * 判断下载的文件是否存在
     */
    private boolean fileIsExist() {
        // Returns true at once for names UrlUtil.has reports, without checking the disk. Otherwise
        // the id must be in the local lessons list and its folder must exist.
        boolean lessonsIsDownloaded = false;
        if (UrlUtil.has(mTutorialBean.getFileName())) {//在官方教程中存在的教程
            lessonsIsDownloaded = true;
        } else {//在下载的教程中存在的教程
            // Any exception caught here leaves the result false, so the tutorial is treated as not
            // downloaded.
            try {
                List<String> mTutorialsIds = new ArrayList<>();
                List<TutorialsBean.ListBean> listBeanList = FileUtil.readLessonsFromLocal();
                // A missing or empty local list means nothing is downloaded.
                if (listBeanList == null || listBeanList.size() == 0)
                    return false;
                for (TutorialsBean.ListBean bean : listBeanList) {
                    try {
                        mTutorialsIds.add(bean.getId());
                    } catch (Exception e) {
                        // If reading an id fails, the whole downloaded-tutorials folder is deleted
                        // and the rethrown exception ends in the outer catch, which returns false.
                        FileUtil.deleteDirectory(new File(IOHelper.getDownloadedTutorialsFolder()));
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                }
                if (!mTutorialsIds.contains(mTutorialBean.getId()))
                    return false;
                String fileName = mTutorialBean.getFileName();
                lessonsIsDownloaded = IOHelper.isFileExists(IOHelper.getDownloadFolder() + fileName + "/");
            } catch (Exception e) {
            }
        }
        return lessonsIsDownloaded;
    }

    private void init() {
        // Registration is paired with the unregister in onDestroyView. init runs from
        // onViewCreated, so the bound views already exist.
        EventBus.getDefault().register(this);
        mTutorialBean = (TutorialsBean.ListBean) getArguments().getSerializable("TutorialBean");
        ((DetailActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        if (mTutorialBean != null) {
            ((DetailActivity) getActivity()).getSupportActionBar().setTitle(mTutorialBean.getName());
            // Only the dots item is handled: it opens a settings popup whose report and detail
            // entries each dismiss it and show a dialog. The handler always returns false.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.dots:
                            //设置
                            final DetailPageSettingWindow window = new DetailPageSettingWindow(getContext());
                            window.getRootView().findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                    // Both dialogs are shown only while the activity is not
                                    // finishing.
                                    if (!getActivity().isFinishing()) {
                                        ReportDialog dialog = new ReportDialog(getContext(), null, mTutorialBean.getId(), null, null);
                                        dialog.show();
                                    }
                                }
                            });
                            window.getRootView().findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                    if (!getActivity().isFinishing()) {
                                        DetailDialog dialog = new DetailDialog(getContext());
                                        dialog.setReferName(mTutorialBean.getReferName())
                                                .setReferUrl(mTutorialBean.getReferUrl())
                                                .setTime(TimeUtil.Time_dd_MM_yyyy(mTutorialBean.getCreateTime()))
                                                .show();
                                    }
                                }
                            });
                            // Errors from showing the popup are printed and otherwise ignored.
                            try {
                                if (!getActivity().isFinishing()) {
                                    window.showAtLocation(toolbar, Gravity.TOP | Gravity.RIGHT,
                                            (int) getContext().getResources().getDimension(R.dimen.x40),
                                            (int) getContext().getResources().getDimension(R.dimen.y30));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return false;
                }
            });
            // Order matters: detailImageView creates mDialog for enterEdit, and tutorialInfo sets
            // manager, which the share handler reads.
            detailImageView();
            tutorialInfo();
            tutorialLabels();
        }
    }

    /**
     * Set in tutorialInfo, so it stays null when no bean was passed.
     */
    private CacheManager manager;

    private void tutorialInfo() {

        // Empty counts show as "0". The third view shows the download count here, while the
        // favorite event writes the favorited count into the same view.
        mPraiseCount.setText(TextUtils.isEmpty(mTutorialBean.getLikeCnt()) ? "0" : mTutorialBean.getLikeCnt());
        mShareCount.setText(TextUtils.isEmpty(mTutorialBean.getShareCnt()) ? "0" : mTutorialBean.getShareCnt());
        mFavoriteCoun.setText(TextUtils.isEmpty(mTutorialBean.getDownloadCnt()) ? "0" : mTutorialBean.getDownloadCnt());
        manager = CacheManager.get(getContext());
        // The like query uses the current user's customer id, and parseInt on the tutorial id
        // throws for a non-numeric id.
        DsApi.getInstance().getTutorailsIsLike(this, App.getInstance().getsUser().getCustId()
                , Integer.parseInt(mTutorialBean.getId()), new SubscriberCallBack<TutorialPraiseBean>() {
                    @Override
                    public void onNext(TutorialPraiseBean bean) {
                        // Only "1" counts as liked, and a null response or any other value shows
                        // not liked. The flag is stored on the bean, where the praise click reads
                        // it.
                        if (bean != null && "1".equals(bean.getIsLiked())) {
                            mPraise.setImageResource(R.mipmap.icon_praise);
                            mTutorialBean.setLike(true);
                        } else {
                            mPraise.setImageResource(R.mipmap.icon_praise1);
                            mTutorialBean.setLike(false);
                        }
                    }
                });
    }

    private void tutorialLabels() {
        // Labels are comma-separated, so "cat,dog" gives two entries and trailing empty pieces are
        // dropped by split. With no labels the layout is left empty.
        boolean isLabelExist = !TextUtils.isEmpty(mTutorialBean.getLabels());
        List<String> labels = new ArrayList<>();
        if (isLabelExist) {
            String[] split = mTutorialBean.getLabels().split(",");
            for (String l : split) {
                labels.add(l);
            }
            initLayout(mFLLables, labels, true);
        }
    }

    /**
     * 进入绘画
     */
    public void enterPaintingWithPath(String path, int tutorialId) {
        // Sets the global action type to STUDENT before DrawActivity starts. The path, the id and
        // the lessons flag travel as extras.
        Globals.getInstance().mActionSelectType = ActionSelectType.STUDENT;
        Intent intent = new Intent(getContext(), DrawActivity.class);
        intent.putExtra("tutorialPath", path);
        intent.putExtra("tutorialId", tutorialId);
        intent.putExtra("isFromLessons", true);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    @OnClick({R.id.lessonPic, R.id.enter, R.id.praise, R.id.share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lessonPic:
                // For a downloaded tutorial the bitmap is decoded from the snapshot path. A failed
                // decode returns null and falls back to the error image. The intent itself carries
                // the bean and flags, not the bitmap.
                if (fileIsExist()) {//已下载
                    mBigPic = BitmapFactory.decodeFile(mTutorialBean.getSnapshotPath());
                }
                if (mBigPic == null) {
                    mBigPic = BitmapFactory.decodeResource(getResources(), R.drawable.error_image);
                }
                Intent intent = new Intent(getContext(), BigPictureActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("TutorialBean", mTutorialBean);
                intent.putExtra("IsTutroial", true);
                intent.putExtras(b);
                intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
                break;
            case R.id.enter://点击进入
                // Any exception from enterEdit shows a toast, opens the download list and finishes
                // this activity. The use counter below still runs after either path.
                try {
                    enterEdit();
                } catch (Exception e) {
                    ToastUtils.makeText("教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getContext(), DownloadListActivity.class);
                    i.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                    getActivity().startActivity(i);
                    getActivity().finish();
                }
                // An empty id is counted as 0.
                String id = TextUtils.isEmpty(mTutorialBean.getId()) ? "0" : mTutorialBean.getId();
                DsApi.getInstance().coutTutorialUse(Integer.parseInt(id));
                break;
            case R.id.praise://点赞
                // Praise runs only while the bean is not liked. That flag comes from the like
                // query, an earlier tap, or a praise event.
                if (!mTutorialBean.isLike()) {
                    mPraise.setImageResource(R.mipmap.icon_praise);
                    mPraise.setTag(true);
                    ImageUtil.clickEffecttion(getContext(), mPraise);
                    UserUtil.tutorialPraise(TextUtils.isEmpty(mTutorialBean.getId()) ? 0 : Integer.parseInt(mTutorialBean.getId()));
                    // getLikeCnt is never updated in this file, so the shown value stays at the
                    // stored count plus one however often this runs. For example, "7" shows "8",
                    // and an empty count stays "0".
                    // The isLike check above keeps a second tap from re-sending the praise.
                    String likeCount = TextUtils.isEmpty(mTutorialBean.getLikeCnt()) ? "0" : String.valueOf(Integer.parseInt(mTutorialBean.getLikeCnt()) + 1);
                    mPraiseCount.setText(likeCount);
                    mTutorialBean.setLike(true);
                }
                break;
            case R.id.share://分享
                // Reuses the id variable declared in the enter case, which is allowed because a
                // switch shares one scope. An empty id becomes "0", so the cache key ends in "0".
                id = TextUtils.isEmpty(mTutorialBean.getId()) ? "0" : mTutorialBean.getId();
                ImageUtil.clickEffecttion(getContext(), mShare);
                // Uses the bitmap the Glide callback cached, or a bundled image when the cache has
                // none.
                mBigPic = manager.getAsBitmap(mTutorialBean.getName() + id);
                if (mBigPic == null) {
                    mBigPic = BitmapFactory.decodeResource(getResources(), R.mipmap.headicon106);
                }
                String filepath = IOHelper.getRootPath() + "DrawShow/";
                File file = new File(filepath + mTutorialBean.getName() + id + ".png");
                try {
                    // The PNG is written only the first time. Later shares reuse the existing file
                    // as it is, including whatever watermark it got then.
                    if (!file.exists()) {
                        if (!ImageUtil.isNoWaterMark()) {
                            Bitmap wm = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                            // The watermark is drawn onto the bitmap only when
                            // ImageUtil.isNoWaterMark() is false.
                            mBigPic = ImageUtil.createWaterMaskRightBottom(getContext(), mBigPic, wm, 3, 3, "");
                        }
                        ImageUtil.saveFile(mBigPic, filepath, mTutorialBean.getName() + id + ".png");//保存分享图片
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final ShareDialog dialog = new ShareDialog(getContext(), 1000);
                dialog.setTitle(getContext().getString(R.string.share_dialog_title));
                dialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshowlite");
                dialog.setImgPath(filepath + mTutorialBean.getName() + id + ".png");
                dialog.setTutorialId(Integer.parseInt(id));
                dialog.setShareType("png");
                dialog.show();
                // The share count is raised locally when the dialog opens, not after a confirmed
                // share. An empty count, shown as "0", is counted as 0.
                mTutorialBean.setShareCnt("" + (Integer.parseInt(TextUtils.isEmpty(mTutorialBean.getShareCnt()) ? "0" : mTutorialBean.getShareCnt()) + 1));
                mShareCount.setText("" + mTutorialBean.getShareCnt());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the setting menu is inflated, so only its items appear.
        menu.clear();
        inflater.inflate(R.menu.setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.submit_review_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        ((BaseActivity) getActivity()).pageName = getString(R.string.flag_page_detail_toturial);
        // IOHelper is initialised before init and the download checks read its folders.
        IOHelper.init(getContext());
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views, then drops the EventBus registration made in init.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
    }

    /**
     * tutorial favorited
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialFavorited(Events.Favorited event) {
        // Events compare ids as ints, so parseInt on the bean's id throws for an empty or
        // non-numeric id.
        if (event.tutorialId == Integer.parseInt(mTutorialBean.getId())) {
            mFavorited.setImageResource(event.isFavorited ? R.mipmap.favorite2 : R.mipmap.favorite1);
            int count = 0;
            // The count moves by one from the stored favorited count and is saved back, so a count
            // of 5 shows 6 after a favorite and 4 after an unfavorite, and repeated events keep
            // adding up.
            if (event.isFavorited) {
                count = mTutorialBean.getFavoritedCnt() + 1;
            } else {
                count = mTutorialBean.getFavoritedCnt() - 1;
            }
            mFavoriteCoun.setText(String.valueOf(count));
            mTutorialBean.setFavorited(event.isFavorited);
            mTutorialBean.setFavoritedCnt(count);
        }
    }

    /**
     * 教程点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tutorialPraise(Events.Praise event) {
        // Sets the liked state without checking it first. Like the click handler, it shows the
        // stored like count plus one.
        if (event.tutorialId == Integer.parseInt(mTutorialBean.getId())) {
            mPraise.setImageResource(R.mipmap.icon_praise);
            String likeCount = TextUtils.isEmpty(mTutorialBean.getLikeCnt()) ? "0" : String.valueOf(Integer.parseInt(mTutorialBean.getLikeCnt()) + 1);
            mPraiseCount.setText(likeCount);
            mTutorialBean.setLike(true);
        }
    }
}
