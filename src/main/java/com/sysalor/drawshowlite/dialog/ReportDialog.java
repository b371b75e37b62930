/*
 * Shows a report form in a MaterialDialog and sends it, together with the four target ids, through
 * DsApi.report. The form has a radio group of reasons, a free-text message and a contact field.
 * show() must run first, because it builds the dialog and binds the views and listeners that
 * onPosClick reads. The radio listener stores the chosen button's id in mIndex and its trimmed
 * label in content. The text watcher keeps length current, and together these decide whether Send
 * is enabled. Send runs onPosClick, which checks the contact, posts the report and shows a loading
 * spinner that the callbacks close.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.util.StringUtil;

public class ReportDialog {
    /**
     * Id of the checked radio button, 0 until the user picks one. It is compared with R.id.rb7 to
     * decide whether typed text is required.
     */
    private int mIndex;
    private EditText mEditContent;
    private EditText mEditMail;
    private MaterialDialog mReportDialog;
    private Context mContext;
    /**
     * Label of the chosen reason plus two trailing spaces, placed before the typed message in
     * onPosClick; label "Spam" and text "bad" give "Spam  bad".
     */
    private String content;
    /**
     * These four ids are passed to DsApi.report as given; show() also checks tutorialId to decide
     * whether rb5 is visible.
     */
    private String commentId;
    private String tutorialId;
    private String uploadShareImageId;
    private String uploadShareImageCommentId;
    private RadioGroup mRg;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    private RadioButton mRb5;
    private RadioButton mRb6;
    private RadioButton mRb7;
    private MDButton positiveAction;
    private MDButton negativeAction;
    /**
     * Trimmed length of the message field. The radio listener reads it when rb7 is chosen, to
     * decide whether Send starts enabled.
     */
    private int length;
    private LoadingDialog mLoadingDialog;

    /**
     * Builds the loading dialog on first use and reuses it after that, so the show in onPosClick
     * and the dismiss in the callbacks act on the same instance.
     */
    private LoadingDialog getDialog(Context mContext) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        return mLoadingDialog;
    }

    public ReportDialog(Context mContext, String commentId, String tutorialId, String uploadShareImageId, String uploadShareImageCommentId) {
        this.mContext = mContext;
        this.commentId = commentId;
        this.tutorialId = tutorialId;
        this.uploadShareImageId = uploadShareImageId;
        this.uploadShareImageCommentId= uploadShareImageCommentId;
    }

    /**
     * Runs when Send is tapped. The report text is the reason label followed by the trimmed
     * message. The contact must be non-empty and pass StringUtil.compEmail or compPhone; otherwise
     * a toast explains the problem and nothing is sent.
     */
    private void onPosClick() {

        if (!TextUtils.isEmpty(content + mEditContent.getText().toString().trim())) {
            String mail = mEditMail.getText().toString().trim();
            String message = content + mEditContent.getText().toString().trim();
            if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(message)) {
                // An empty contact field shows report_8 and stops before any request is made.
                if (TextUtils.isEmpty(mail)) {
                    Toast.makeText(mContext, R.string.report_8, Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    if (mIndex == R.id.rb7) {
                        Toast.makeText(mContext, R.string.report_9, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else {
                // The contact field accepts either an email address or a phone number; it is
                // rejected only when both checks fail.
                boolean compEmail = StringUtil.compEmail(mail);
                boolean compPhone = StringUtil.compPhone(mail);
                if (!compEmail && !compPhone) {
                    Toast.makeText(mContext, R.string.error_invalid_email, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    DsApi.getInstance().report(
                            commentId,
                            tutorialId,
                            uploadShareImageId,
                            uploadShareImageCommentId,
                            mail,
                            message,
                            new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onCompleted() {
                                    getDialog(mContext).dismiss();
                                    // The report dialog closes only on completion; on error it
                                    // stays open with its input, so Send can be tapped again.
                                    mReportDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getDialog(mContext).dismiss();
                                    Toast.makeText(mContext, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(BaseBean bean) {
                                    // A success field of "000" shows the report tip, and any other
                                    // value shows the failure text; closing the dialogs is left to
                                    // onCompleted.
                                    Toast.makeText(mContext, TextUtils.equals("000", bean.getSuccess()) ? R.string.report_tips : R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        } else {
            return;
        }
        // The spinner opens after the request is started, and the completion or error callback
        // closes it.
        getDialog(mContext).show();
    }

    public void show() {
        // autoDismiss(false) keeps the dialog open after a button tap, so a failed check keeps the
        // input; each button callback closes the dialog itself.
        mReportDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_report, false)
                .title(R.string.report)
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
                        mReportDialog.dismiss();
                    }
                })
                .build();
        mReportDialog.setCanceledOnTouchOutside(false);
        positiveAction = mReportDialog.getActionButton(DialogAction.POSITIVE);
        negativeAction = mReportDialog.getActionButton(DialogAction.NEGATIVE);
        // Send starts disabled and is enabled by the radio listener once a reason is chosen.
        positiveAction.setEnabled(false);
        View customView = mReportDialog.getCustomView();
        mEditContent = customView.findViewById(R.id.edittext_message);
        mEditMail = customView.findViewById(R.id.edittext_mail);
        // When the current user is logged in, their mail fills the contact field in advance.
        User mUser = App.getInstance().getsUser();
        if (mUser.isLogined()) {
            mEditMail.setText(mUser.getMail());
        }

        mRg = customView.findViewById(R.id.rg);
        mRb1 = customView.findViewById(R.id.rb1);
        mRb2 = customView.findViewById(R.id.rb2);
        mRb3 = customView.findViewById(R.id.rb3);
        mRb4 = customView.findViewById(R.id.rb4);
        mRb5 = customView.findViewById(R.id.rb5);
        // The rb5 reason is offered only when a tutorial id is present.
        if (!TextUtils.isEmpty(tutorialId)) {
            mRb5.setVisibility(View.VISIBLE);
        } else {
            mRb5.setVisibility(View.GONE);
        }

        mRb6 = customView.findViewById(R.id.rb6);
        mRb7 = customView.findViewById(R.id.rb7);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mIndex = checkedId;
                // Any reason other than rb7 enables Send at once; rb7 also needs a non-blank
                // message, read from the length kept by the text watcher.
                if (mIndex != R.id.rb7) {
                    positiveAction.setEnabled(true);
                } else {
                    if (length == 0) {
                        positiveAction.setEnabled(false);
                    } else {
                        positiveAction.setEnabled(true);
                    }
                }
                // Each case copies the chosen button's trimmed label plus two spaces, which
                // separate it from the typed message in onPosClick.
                switch (checkedId) {
                    case R.id.rb1:
                        content = mRb1.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb2:
                        content = mRb2.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb3:
                        content = mRb3.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb4:
                        content = mRb4.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb5:
                        content = mRb5.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb6:
                        content = mRb6.getText().toString().trim() + "  ";
                        break;
                    case R.id.rb7:
                        content = mRb7.getText().toString().trim() + "  ";
                        break;
                }
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored trimmed, as the check below trims. With rb7 selected, whitespace alone
                // keeps Send disabled.
                length = s.toString().trim().length();
                // Only rb7 ties Send to the text; for other reasons the watcher just records
                // length for a later switch to rb7.
                if (mIndex == R.id.rb7) {
                    positiveAction.setEnabled(s.toString().trim().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cast requires the context to be a BaseActivity; the dialog is shown only while that
        // activity is not finishing and the dialog is not already showing.
        if (!((BaseActivity) mContext).isFinishing()) {
            if (mReportDialog != null && !mReportDialog.isShowing()) {
                mReportDialog.show();
            }
        }
    }
}
