/*
 * Pushes settings into a PopupWindow that it is given but does not create: content from a layout
 * id or a view, size, outside touch and focus, activity window dimming and animation. PopupParams
 * collects these settings, and apply sends them in a fixed order with content first, so
 * popupWindowView is set before anything reads it. popupWindowView has package access so
 * QuickPopupWindow can measure it and look up children in it.
 */
package com.sysalor.drawshowlite.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupContorller {

    private Context context;
    private Window window;

    private PopupWindow mPopupWindow;
    View popupWindowView;

    private int layoutsId;
    private View views;

    public PopupContorller(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.mPopupWindow = popupWindow;
    }

    /**
     * A layout id wins over a view; if neither is set, popupWindowView keeps whatever it held
     * before and that is passed to the popup as its content.
     */
    private void installContent() {
        if (layoutsId != 0) {
            popupWindowView = LayoutInflater.from(context).inflate(layoutsId, null);
        } else {
            if (views != null) {
                popupWindowView = views;
            }
        }
        mPopupWindow.setContentView(popupWindowView);
    }


    public void setAnimationStyle(@AnimRes int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    public void setBackGround(float bg_level) {
        // The context must be an Activity; alpha changes the whole activity window, so 0.8 leaves
        // it at 80% opacity until something sets it back to 1.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bg_level;
        window.setAttributes(params);
    }

    public void setOutsideTouchable(boolean touch) {
        // Focus follows the same flag, so a popup that ignores outside touches also takes no
        // focus.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(touch);
        mPopupWindow.setFocusable(touch);
    }

    public void setView(@LayoutRes int layoutsId) {
        // Clearing the other source keeps installContent from picking up a stale view or layout
        // id.
        this.views = null;
        this.layoutsId = layoutsId;
        installContent();
    }

    public void setView(View views) {
        this.layoutsId = 0;
        this.views = views;
        installContent();
    }

    public void setWidthAndHeight(int width, int height) {
        // A zero in either dimension makes both wrap content; e.g. (300, 0) gives wrap by wrap.
        if (width == 0 || height == 0) {
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
        }
    }


    /**
     * 保存用户所有的设置
     */
    static class PopupParams {

        public Context context;

        /**
         * Outside touch and focus are on unless the builder turns them off.
         */
        public boolean isTouchable = true;

        public boolean isShowbg;
        public float bg_level;

        public int width;
        public int height;

        public boolean isShowAnim;
        public int animationStyle;

        public int layoutsId;
        public View views;

        public PopupParams(Context context) {
            this.context = context;
        }

        /**
         * An explicit view takes precedence over a layout id; with neither set, this throws and
         * the builder's create fails.
         */
        public void apply(PopupContorller contorller) {
            if (views != null) {
                contorller.setView(views);
            } else {
                if (layoutsId != 0) {
                    contorller.setView(layoutsId);
                } else {
                    throw new IllegalArgumentException("PopupView' s contentView is null");
                }
            }

            contorller.setWidthAndHeight(width, height);
            contorller.setOutsideTouchable(isTouchable);

            // Dimming happens here, at build time, not when the popup is shown.
            if (isShowbg) {
                contorller.setBackGround(bg_level);
            }

            if (isShowAnim) {
                contorller.setAnimationStyle(animationStyle);
            }
        }
    }
}
