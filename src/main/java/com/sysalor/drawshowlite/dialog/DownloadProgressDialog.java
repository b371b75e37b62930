/*
 * Shows download progress in a dialog that back press and outside touches cannot cancel, with
 * enter and cancel buttons. The caller feeds percentages to updateState, which keeps enter
 * disabled until exactly 100 arrives. Taps on both buttons are forwarded to the
 * OnEnterClickListener set through setOnEnterClickListener. show() and dismiss() are guarded, so
 * repeated calls are harmless.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class DownloadProgressDialog implements View.OnClickListener {
    private MaterialDialog mDpdialog;
    private TextView mState;
    private Button mEnter;
    private Button mCancle;
    private Context mContext;
    private View mRootView;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    public DownloadProgressDialog(Context context){
        this.mContext = context;
        mDpdialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_download_progress,false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        mRootView = mDpdialog.getCustomView();

        mState = mRootView.findViewById(R.id.stateText);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        mProgressText = mRootView.findViewById(R.id.progressText);
        mEnter = mRootView.findViewById(R.id.enter);
        mCancle = mRootView.findViewById(R.id.cancle);

        // The bar starts indeterminate on a 0 to 100 scale until updateState supplies a real
        // percentage.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMax(100);

        mEnter.setOnClickListener(this);
        mCancle.setOnClickListener(this);


    }
    public void dismiss(){
        if (mDpdialog != null && mDpdialog.isShowing()) {
            mDpdialog.dismiss();
        }
    }

    public void show(){
        if (!((BaseActivity) mContext).isFinishing() && (mDpdialog != null && !mDpdialog.isShowing())){
            mDpdialog.show();
        }
    }

    /**
     * Each call first disables and greys enter, then picks a state by range. At 0 or below the bar
     * stays indeterminate with the downloading text, from 1 to 99 it becomes determinate, and at
     * exactly 100 it shows the downloaded text and enables and colours both buttons. For example,
     * 42 gives a determinate bar at 42 and the label "42%". A value above 100 matches no branch,
     * so enter stays disabled while the label still shows the number.
     */
    public void updateState(int Progress){
        mEnter.setEnabled(false);
        mEnter.setBackgroundColor(mContext.getResources().getColor(R.color.grey_4));
        if (Progress <= 0){
            mProgressBar.setIndeterminate(true);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloading));
        }
        if (Progress > 0 && Progress < 100){
            mProgressBar.setIndeterminate(false);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloading));
        }
        if (Progress == 100){
            mProgressBar.setIndeterminate(false);
            mState.setText(mContext.getResources().getString(R.string.tutorial_downloaded));
            mEnter.setEnabled(true);
            mCancle.setEnabled(true);
            mEnter.setBackgroundColor(mContext.getResources().getColor(R.color.color_Violet_Red));
            mCancle.setBackgroundColor(mContext.getResources().getColor(R.color.color_Violet_Red));
        }
        mProgressText.setText(Progress +"%");
        mProgressBar.setProgress(Progress);
    }
    /**
     * Null until set; onClick checks for null, so taps before a listener is set do nothing.
     */
    public OnEnterClickListener mOnEnterClickListener;

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.mOnEnterClickListener = onEnterClickListener;
    }

    public interface OnEnterClickListener{
        void enterClick();
        void cancleClick();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id, because this object is the click listener for both buttons.
        switch (v.getId()){
            case R.id.cancle:
                if (mOnEnterClickListener != null){
                    mOnEnterClickListener.cancleClick();
                }

                break;
            case R.id.enter:
                if (mOnEnterClickListener != null){
                    mOnEnterClickListener.enterClick();
                }
                break;

        }
    }
}
