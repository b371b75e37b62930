/*
 * Prompts the user to update, using a dialog built once in the constructor and held in a final
 * field. OK asks the host BaseActivity to open the app's store listing with referrer parameters;
 * Cancel runs an empty callback. show() and dismiss() are guarded by isShowing, and show() also
 * skips a finishing activity, so repeating either call is harmless.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class CheckUpdateDialog {
    private final MaterialDialog mDialog;

    private Context mContext;

    public CheckUpdateDialog(Context context) {
        mContext = context;
        mDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_update_tip, false)
                .positiveText(R.string.Ok)
                .negativeText(R.string.cancel)
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((BaseActivity) mContext).openUrl("https://play.google.com/store/apps/details?id=com.sysalor.drawshowlite&referrer=utm_source%3Ddrawshow%26utm_medium%3Dupdate");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null && !((BaseActivity) mContext).isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
