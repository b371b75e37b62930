/*
 * Shows a change-password form with old, new and confirm fields and, on Save, validates them and
 * sends the change through DsApi for the current user's mail. show() builds the dialog and binds
 * the three EditText fields that onPosClick reads, so show() must run first. One lazily created
 * LoadingDialog is shown while the request runs. onNext toasts the outcome, onCompleted closes
 * both dialogs, and onError closes only the loading dialog and leaves the form open for another
 * try. Because autoDismiss is off, the form closes only through those paths or Cancel.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.util.StringUtil;

public class ChangePasswordDialog {
    private Context mContext;
    private MaterialDialog mDialog;
    private LoadingDialog mLoadingDialog;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    public ChangePasswordDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the LoadingDialog once and reuses it, so the instance shown on submit is the same
     * one onCompleted or onError dismisses.
     */
    private LoadingDialog getDialog(Context context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        return mLoadingDialog;
    }

    /**
     * Checks fields in the order old, new, confirm, then equality, and stops at the first failure
     * by setting an error on that field. Each field must be non-empty after trim and pass
     * StringUtil.isValidPassword. For example, a valid old password with a new password that fails
     * the check puts the error on the new field, and the confirm field is never read.
     */
    private void onPosClick() {
        String oldPassword = mOldPassword.getText().toString().trim();
        if (oldPassword.length() > 0 && StringUtil.isValidPassword(oldPassword)) {
            String newPassword = mNewPassword.getText().toString().trim();
            if (newPassword.length() > 0 && StringUtil.isValidPassword(newPassword)) {
                String confirmPassword = mConfirmPassword.getText().toString().trim();
                if (confirmPassword.length() > 0 && StringUtil.isValidPassword(confirmPassword)) {
                    // A mismatch between the new and confirm values is reported on the
                    // new-password field, not on the confirm field.
                    if (newPassword.equals(confirmPassword)) {
                        // The account is identified by the mail of App's current user, read at the
                        // moment Save is pressed.
                        DsApi.getInstance().changePassword(App.getInstance().getsUser().getMail(),
                                oldPassword, newPassword, new SubscriberCallBack<BaseBean>() {
                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        getDialog(mContext).dismiss();
                                        // The form is closed here without checking the success
                                        // code, so it closes whether onNext showed the success
                                        // toast or the failure toast.
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        getDialog(mContext).dismiss();
                                        // Only the loading dialog is closed; the form stays open
                                        // with its input so the user can resubmit.
                                        Toast.makeText(mContext, R.string.send_fail, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(BaseBean baseBean) {
                                        super.onNext(baseBean);
                                        // A success value of "000" gives the changed-successfully
                                        // toast; any other value gives the failure toast.
                                        Toast.makeText(mContext, "000".equals(baseBean.getSuccess()) ?
                                                R.string.password_change_successfull : R.string.send_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // Shown right after the request is issued; it is closed from onCompleted
                        // or onError.
                        getDialog(mContext).show();
                    } else {
                        mNewPassword.setError(mContext.getString(R.string.two_new_password_hint));
                    }
                } else {
                    mConfirmPassword.setError(mContext.getString(R.string.password_tip));
                }
            } else {
                mNewPassword.setError(mContext.getString(R.string.password_tip));
            }
        } else {
            mOldPassword.setError(mContext.getString(R.string.password_tip));
        }
    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_change_password, false)
                .title(R.string.edit_profile_new_password_title)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onPosClick();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mDialog.dismiss();
                    }
                }).build();
        // Outside taps do not cancel the dialog, so typed passwords are not lost to a stray touch.
        mDialog.setCanceledOnTouchOutside(false);
        View view = mDialog.getCustomView();
        mOldPassword = view.findViewById(R.id.edittext_old_password);
        mNewPassword = view.findViewById(R.id.edittext_new_password);
        mConfirmPassword = view.findViewById(R.id.edittext_confirm_password);

        // Requires mContext to be a BaseActivity; showing is skipped while that activity is
        // finishing.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
