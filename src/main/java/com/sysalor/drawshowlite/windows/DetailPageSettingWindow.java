/*
 * A focusable popup that inflates the detail settings layout, sizes itself to its content, has a
 * fully transparent background and uses a scale animation. Callers get its views through
 * getRootView to wire them up before showing it.
 */
package com.sysalor.drawshowlite.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sysalor.drawshowlite.R;

public class DetailPageSettingWindow extends PopupWindow {

    private View mRootView;

    public DetailPageSettingWindow(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        mRootView = LayoutInflater.from(context).inflate(R.layout.window_detail_settings, null);

        setContentView(mRootView);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.pop_scale_anime);
    }

    public View getRootView() {
        return mRootView;
    }
}
