/*
 * Builds a share sheet in a MaterialDialog that lists the apps able to receive an image send
 * intent, and launches the one the user taps. The setters supply the image path, text, title, ids
 * and share type, and show() then calls initData. initData builds the ACTION_SEND intent, queries
 * the matching activities, keeps one entry per package and sorts the entries by priority into the
 * grid. Tapping an entry records a share count through DsApi according to the constructor's type,
 * starts the chosen activity, closes the dialog and notifies the ExitCallback.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.ShareAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog {
    private Context mContext;
    private PackageManager packageManager;
    private MaterialDialog mDialog;
    private ShareAdapter adapter;
    private Intent shareIntent;
    private String mImgPath;
    private String mText;
    private String mTitle;
    private int mTutorialId;
    private int mUploadShareImageId;
    private ExitCallback mCallback;
    /**
     * 1000 records a tutorial share count and 1001 an uploaded-image share count; any other value
     * records none.
     */
    private int mType;
    private String mShareType;

    public ShareDialog(Context context,int type) {
        this.mContext = context;
        this.mType=type;
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_share, false)
                .build();
    }

    /**
     * mImgPath must be set before this runs, since it is wrapped in a file Uri for EXTRA_STREAM.
     */
    public void initData() {
        packageManager = mContext.getPackageManager();
        View dialogView = mDialog.getView();
        GridView grid = dialogView.findViewById(R.id.share_grid);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        Uri imageUri = Uri.fromFile(new File(mImgPath));
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mText);
        tvTitle.setText(mTitle);

        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
        List<ShareBean> shareBeans = new ArrayList<>();
        // Keys are the package names already added, so an app with several matching activities
        // appears once, through the first of them in query order.
        Map<String, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < resInfos.size(); i++) {
            if (!hashMap.containsKey(resInfos.get(i).activityInfo.packageName)) {
                shareBeans.add(new ShareBean(resInfos.get(i)));
                hashMap.put(resInfos.get(i).activityInfo.packageName, 0);
            }
        }
        // Sorts by mPriority, highest first; priorities 2, 5, 1 come out as 5, 2, 1.
        Collections.sort(shareBeans, new Comparator<ShareBean>() {
            @Override
            public int compare(ShareBean lhs, ShareBean rhs) {
                return rhs.mPriority - lhs.mPriority;
            }
        });

        Collections.sort(resInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        adapter = new ShareAdapter(mContext, packageManager, shareBeans);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareBean bean = adapter.getItem(position);
                // Only entries of type SYSTEM are handled; a tap on any other type does nothing.
                switch (bean.mType) {
                    case SYSTEM:
                        ResolveInfo info = bean.mResolveInfo;
                        ActivityInfo activityInfo = info.activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // The explicit component sends the intent straight to the tapped activity.
                        shareIntent.setComponent(componentName);
                        if (mType==1000){
                            // The tutorial count carries the app's visible label and the share
                            // type set by the caller.
                            DsApi.getInstance().tutorialShareCount(mTutorialId, info.loadLabel(packageManager).toString(),mShareType);
                        }else if (mType==1001){
                            DsApi.getInstance().submitShareCount(mUploadShareImageId);
                        }
                        mContext.startActivity(shareIntent);
                        mDialog.dismiss();
                        if (mCallback != null) {
                            mCallback.dimiss();
                        }
                        break;
                }
            }
        });
    }

    public void setUploadShareImageId(int mUploadShareImageId) {
        this.mUploadShareImageId = mUploadShareImageId;
    }

    public interface ExitCallback {
        void dimiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setCallback(ExitCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setImgPath(String mImgPath) {
        this.mImgPath = mImgPath;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setTutorialId(int mTutorialId) {
        this.mTutorialId = mTutorialId;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setShareType(String mShareType) {
        this.mShareType = mShareType;
    }

    /**
     * initData runs on every show, so the intent and grid are rebuilt from the current setter
     * values each time.
     */
    public void show() {
        if (!((BaseActivity) mContext).isFinishing()) {
            if (mDialog != null && !mDialog.isShowing()) {
                initData();
                mDialog.show();
            }
        }
    }
}
