/*
 * Asks for a single tag in a MaterialDialog and hands the trimmed text to an OnClickLinstener when
 * OK is tapped. show() builds the dialog and limits the field to 16 characters and to what
 * StringUtil's filter lets through. It then posts a step that focuses the field and opens the
 * keyboard. Cancel clears the field and hides the keyboard before closing.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.util.StringUtil;

public class TagEditorDialog {
    private Context mContext;
    private MaterialDialog mDialog;
    private OnClickLinstener mOnClickLinstener;
    private View mCustomView;
    private EditText mTag;

    public TagEditorDialog(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnClickLinstener {
        void clickOk(String tag);
    }

    public void setOnclickLinstener(OnClickLinstener l) {
        this.mOnClickLinstener = l;
    }

    /**
     * Returns the trimmed text, or an empty string when nothing is left; the field must already be
     * bound by show().
     */
    public String getTag() {
        String tag = mTag.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            return "";
        } else {
            return tag;
        }
    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.upload_text7)
                .customView(R.layout.dialog_tageditor, false)
                .positiveText(R.string.Ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mOnClickLinstener != null) {
                            // The tag may be empty; the listener then receives "" rather than
                            // null.
                            mOnClickLinstener.clickOk(getTag());
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The field is cleared and the keyboard hidden before the dialog closes,
                        // using the field's window token while the field is still attached.
                        mTag.setText("");
                        mTag.clearFocus();
                        InputMethodManager imm = (InputMethodManager) mTag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mTag.getWindowToken(), 0);
                        mDialog.dismiss();
                    }
                }).build();
        mCustomView = mDialog.getCustomView();
        mTag = mCustomView.findViewById(R.id.tag);
        // Input passes StringUtil's filter first and is then capped at 16 characters.
        mTag.setFilters(new InputFilter[]{StringUtil.setEditTextInhibitInputSpeChat(), new InputFilter.LengthFilter(16)});
        mDialog.setCanceledOnTouchOutside(true);
        if (!((BaseActivity) mContext).isFinishing()) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        // Posting defers the focus and keyboard request until the field's queued work runs, after
        // the dialog has been shown above.
        mTag.post(new Runnable() {
            @Override
            public void run() {
                mTag.setFocusable(true);
                mTag.setFocusableInTouchMode(true);
                mTag.requestFocus();
                InputMethodManager imm = (InputMethodManager) mTag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTag, 0);
            }
        });
    }
}
