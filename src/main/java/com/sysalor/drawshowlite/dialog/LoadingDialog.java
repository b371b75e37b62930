/*
 * Holds one loading dialog, built in the constructor from dialog_loading. show() and dismiss() are
 * guarded by isShowing, so repeated calls are harmless.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class LoadingDialog {
    private Context mContext;
    private MaterialDialog mDialog;

    public LoadingDialog(Context context) {
        mContext = context;
        mDialog = new MaterialDialog.Builder(mContext).
                customView(R.layout.dialog_loading, false).build();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        // The cast requires a BaseActivity context; showing is skipped while that activity is
        // finishing.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
