/*
 * A countdown timer that drives a TextView used as a button. While it ticks, the view is
 * unclickable, shows the remaining whole seconds through a format string and takes a disabled
 * background. On finish, clickability, end text and enabled background come back. Styling is set
 * with chained setters, and each one that stays unset simply leaves that part of the view
 * unchanged.
 */
package com.sysalor.drawshowlite.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sysalor.drawshowlite.util.StringUtil;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private TextView btn;
    private String progressDes;     // 进行中样式
    private String endDes;          // 结束样式
    private Drawable disableDrawable;
    private Drawable enableDrawable;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.btn = button;          //外接Button
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {// 计时完毕时触发
        btn.setClickable(true);
        // When no end text is set, the text from the last tick stays on the view.
        if (StringUtil.isValidString(endDes)) {
            btn.setText(endDes);
        }

        if (enableDrawable != null) {
            btn.setBackground(enableDrawable);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Set on every tick, so the view cannot be clicked again while counting.
        btn.setClickable(false); //防止重复点击
        // 设置样式
        if (StringUtil.isValidString(progressDes)) {
            // progressDes must hold one integer placeholder such as %d; 59500 ms remaining shows
            // as 59 because the division truncates.
            btn.setText(String.format(progressDes, (millisUntilFinished / 1000)));
        }
        if (disableDrawable != null) {
            btn.setBackground(disableDrawable);
        }
    }


    public TimeCountUtil setProgressDes(String pDes) {
        this.progressDes = pDes;
        return this;
    }

    public TimeCountUtil setDisableDrawable(Drawable disableDrawable) {
        this.disableDrawable = disableDrawable;
        return this;
    }

    public TimeCountUtil setEnableDrawable(Drawable enableDrawable) {
        this.enableDrawable = enableDrawable;
        return this;
    }

    public TimeCountUtil setEndDes(String endDes) {
        this.endDes = endDes;
        return this;
    }

}
