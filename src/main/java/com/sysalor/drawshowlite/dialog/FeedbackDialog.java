/*
 * Collects a feedback message and a contact mail or phone and sends them through DsApi, showing a
 * shared LoadingDialog while the request runs. show() builds the dialog, pre-fills the contact
 * field for a logged-in user and keeps Send disabled until the message has non-blank text;
 * onPosClick then validates the contact and submits. The callback toasts the result in onNext and
 * closes both dialogs in onCompleted. On error it closes only the loading dialog, which leaves the
 * form for a retry. autoDismiss is off, so the form closes only through those paths or Cancel.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.util.StringUtil;

public class FeedbackDialog {
    private Context mContext;
    private MaterialDialog mFeedbackDialog;
    private LoadingDialog mLoadingDialog;

    private EditText mEditContent;
    private EditText mEditMail;

    private View positiveAction;

    public FeedbackDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the LoadingDialog on first use and reuses it, so the instance shown after submitting
     * is the one the callbacks dismiss.
     */
    private LoadingDialog getDialog(Context context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        return mLoadingDialog;
    }

    /**
     * An empty message returns silently; Send is disabled by the TextWatcher until the message has
     * text.
     */
    private void onPosClick() {
        String content = mEditContent.getText().toString().trim();
        if (content.length() > 0) {
            String mail = mEditMail.getText().toString().trim();
            if (!TextUtils.isEmpty(mail) &&
                    !TextUtils.isEmpty(content)) {
                // The contact passes if StringUtil accepts it as either an email or a phone
                // number. Otherwise a long invalid-email toast is shown and nothing is sent.
                if (StringUtil.compEmail(mail) || StringUtil.compPhone(mail)) {
                    DsApi.getInstance().feedBack(content, mail, new SubscriberCallBack<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            getDialog(mContext).dismiss();
                            mFeedbackDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getDialog(mContext).dismiss();
                            Toast.makeText(mContext, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            super.onNext(baseBean);
                            // Only a success value of "000" shows the thank-you toast; any other
                            // value shows the failure toast.
                            Toast.makeText(mContext, "000".equals(baseBean.getSuccess()) ?
                                    R.string.thank_for_your_suggestion : R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                    getDialog(mContext).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_invalid_email), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.input_no_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void show() {
        mFeedbackDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_feedback, false)
                .title(R.string.feedback_title)
                .negativeText(R.string.cancel)
                .positiveText(R.string.send)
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
                        mFeedbackDialog.dismiss();
                    }
                }).build();
        mFeedbackDialog.setCanceledOnTouchOutside(false);

        // Send starts disabled and the TextWatcher below toggles it, so a blank message cannot be
        // submitted. For example, "  " trims to length 0 and keeps Send off.
        positiveAction = mFeedbackDialog.getActionButton(DialogAction.POSITIVE);
        positiveAction.setEnabled(false);
        View view = mFeedbackDialog.getCustomView();
        mEditContent = view.findViewById(R.id.edittext_message);
        mEditMail = view.findViewById(R.id.edittext_mail);

        // A logged-in user's mail is pre-filled but stays editable.
        User user = App.getInstance().getsUser();
        if (user.isLogined()) {
            mEditMail.setText(user.getMail());
        }

        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Requires mContext to be a BaseActivity; showing is skipped while it is finishing.
        if (!((BaseActivity) mContext).isFinishing() && mFeedbackDialog != null && !mFeedbackDialog.isShowing()) {
            mFeedbackDialog.show();
        }
    }
}
