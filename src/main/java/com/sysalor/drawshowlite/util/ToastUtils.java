package com.sysalor.drawshowlite.util;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;

/**
 * Wraps a system Toast built from a custom layout.
 */
public class ToastUtils {
    /**
     * Shared by all instances. Each construction replaces it, and show() always shows the most
     * recently built toast.
     */
    private static Toast toast;

    /**
     * 使用自定义的toast
     *
     * @param message
     * @param duration
     */
    public ToastUtils(CharSequence message, int duration) {
        // Inflated without a parent, so the layout params of the root view in layout_toast are not
        // applied.
        View layout = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_toast, null);
        TextView tv_collectSuccess = layout.findViewById(R.id.tv_collectSuccess);
        tv_collectSuccess.setText(message);
        toast = new Toast(App.getInstance());
        toast.setView(layout);
        toast.setDuration(duration);
        // The Y offset of 50 is in pixels, measured up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 50);
    }

    /**
     * Make a toast that contains the text from a resource.
     *
     * @param resId    The resource id of the string resource to use.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static ToastUtils makeText(@StringRes int resId,  int duration) {
        return new ToastUtils(App.getInstance().getString(resId), duration);
    }

    /**
     * Make a toast that contains the given text.
     *
     * @param text     The text to show.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static ToastUtils makeText(CharSequence text, int duration) {
        return new ToastUtils(text, duration);
    }


    public void show() {
        if (toast != null)
            toast.show();
    }

}
