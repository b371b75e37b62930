/*
 * Shows a detail box with a name, a URL and a time, gathered through chained setters. The values
 * are copied into the layout_detail_dialog views only when show() calls initData. Setting values
 * after show() therefore changes nothing on screen until show() runs again.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;

public class DetailDialog {
    private String referUrl,referName ,time;
    private Context mContext;
    private MaterialDialog mDialog;
    public DetailDialog(Context context) {
        this.mContext = context;
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.layout_detail_dialog,false)
                .build();
    }

    /**
     * Name and URL are written only when non-empty, so empty values leave the layout's own text in
     * place. Time is written unconditionally, and the close listener is reattached on every call.
     */
    private void initData(){
        View view =mDialog.getCustomView();
            TextView refername= view.findViewById(R.id.tv_name);
        TextView referUrlView= view.findViewById(R.id.tv_url);
        TextView close= view.findViewById(R.id.tv_close);
        TextView tv_time =view.findViewById(R.id.tv_time);
        if (!TextUtils.isEmpty(referName)){
            refername.setText(referName);
        }
        if (!TextUtils.isEmpty(referUrl)){
            referUrlView.setText(referUrl);
        }
        tv_time.setText(time);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
    public DetailDialog setReferName(String name){
        this.referName = name;
        return this;
    }
    public DetailDialog setReferUrl(String url){
        this.referUrl=url;
        return this;
    }
    public DetailDialog setTime(String time){
        this.time =time;
        return this;
    }
    public DetailDialog show(){
        initData();
        // Requires mContext to be a BaseActivity; skipped while the activity is finishing or the
        // dialog is already up.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

}
