/*
 * Wraps a confirm dialog that is built once in the constructor from layout_check_dialog.
 * setMessage writes text into the tv_name view, setOkListener attaches the caller's handler to
 * tv_ok, and the cancel view dismisses the dialog. The OK handler is attached as given and not
 * wrapped, so closing after OK is up to the caller through dismiss().
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;

public class CheckDialog {
    private MaterialDialog materialDialog;
    private String message ,title;


    private class OnCancel implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            materialDialog.dismiss();
        }
    }

    public CheckDialog(Context mContext) {

        materialDialog =new MaterialDialog.Builder(mContext)
                .customView(R.layout.layout_check_dialog,false)
                .build();

        View view = materialDialog.getCustomView();
        View cancel = view.findViewById(R.id.tv_cancel);

        cancel.setOnClickListener(new OnCancel());

    }
    public void dismiss(){
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }
    /**
     * Returns this so the message can be chained before show().
     */
    public CheckDialog setMessage(String message){
            this.message =message ;
        TextView msgView = materialDialog.getCustomView().findViewById(R.id.tv_name);
        msgView.setText(this.message);
        return this;
    }
    public void setOkListener(View.OnClickListener listener){
        View okView = materialDialog.getCustomView().findViewById(R.id.tv_ok);
        okView.setOnClickListener(listener);
    }
    /**
     * Unlike the other dialogs here, this one does not check whether the activity is finishing.
     */
    public void show(){
        if (materialDialog != null && !materialDialog.isShowing()) {
            materialDialog.show();
        }

    }

}
