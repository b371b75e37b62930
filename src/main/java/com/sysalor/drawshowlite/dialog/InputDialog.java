/*
 * Asks for a folder name in a single-line text input and hands it to the caller's
 * OnCustomDialogListener. A new dialog is built on every show(), and it stays open until the
 * listener accepts the name.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class InputDialog {
    private MaterialDialog mDialog;

    private Context mContext;

    private OnCustomDialogListener customDialogListener;

    public InputDialog(Context context,
                       OnCustomDialogListener customDialogListener) {
        mContext = context;
        this.customDialogListener = customDialogListener;
    }

    //回调接口
    public interface OnCustomDialogListener {
        /**
         * Return true to accept the name and close the dialog, or false to keep it open so the
         * user can edit the input.
         */
        boolean back(String name);
    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .autoDismiss(false)
                .content("Input the folder name")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.Ok)
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (customDialogListener.back(input.toString())) {
                            mDialog.dismiss();
                        }
                    }
                }).build();
        mDialog.setCanceledOnTouchOutside(false);
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
