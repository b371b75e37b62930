/*
 * Offers a choice between sharing a still image and a GIF. The image option notifies the callback,
 * then opens a ShareDialog of type 1000 with the stored image path, the tutorial id and share type
 * "png", and closes this dialog. The GIF option closes this dialog and leaves the rest to the
 * callback's startGifShare.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class ShareTypeDialog {
    private Context mContext;
    private MaterialDialog mDialog;
    private Callback mCallback;
    private String mImgPath;
    /**
     * Stays -1 until setTutorialId is called, and is passed unchanged to ShareDialog.
     */
    private int mTutorialId=-1;

    public ShareTypeDialog(Context context) {
        this.mContext = context;
    }

    public void initData(View view){
        ImageView imgShare= view.findViewById(R.id.imgShare);
        ImageView gifShare= view.findViewById(R.id.gifShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the image option does nothing at all, not even opening the
                // share sheet.
                if(mCallback!=null){
                    mCallback.startImgShare();
                    ShareDialog mShareDialog = new ShareDialog(mContext,1000);
                    mShareDialog.setTitle(mContext.getString(R.string.share_dialog_title));
                    mShareDialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshowlite");
                    mShareDialog.setImgPath(mImgPath);
                    mShareDialog.setTutorialId(mTutorialId);
                    mShareDialog.setShareType("png");
                    mShareDialog.show();

                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            }
        });
        gifShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }

                if(mCallback!=null){
                    mCallback.startGifShare();
                }

            }
        });
    }

    public interface Callback{
        void startImgShare();
        void startGifShare();
    }

    public void setCallback(Callback callback){
        this.mCallback=callback;
    }

    public void setImgPath(String mImgPath) {
        this.mImgPath = mImgPath;
    }

    public void setTutorialId(int mTutorialId) {
        this.mTutorialId = mTutorialId;
    }

    /**
     * A new dialog is built on each call, so the click handlers close the latest one.
     */
    public void show(){
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_share_type, false)
                .title(R.string.share_type_title)
                .build();
        initData(mDialog.getCustomView());
        if (!((BaseActivity) mContext).isFinishing()) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

    }
}
