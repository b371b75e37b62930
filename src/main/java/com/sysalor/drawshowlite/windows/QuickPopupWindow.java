/*
 * A PopupWindow made through its Builder. The Builder stores settings in PopupParams, and create
 * constructs the window, has its PopupContorller apply them, hands inflated content to an optional
 * ViewClickListener and then measures that content unconstrained. getWidth and getHeight return
 * that measured content size rather than the size set on the window. dismiss always puts the
 * activity window back to full opacity.
 */
package com.sysalor.drawshowlite.windows;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.PopupWindow;

public class QuickPopupWindow extends PopupWindow {
    private ViewClickListener listener;
    private PopupContorller contorller;

    public QuickPopupWindow(Context context) {
        this.contorller = new PopupContorller(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets alpha to 1 even if no dim was applied, which needs the context to be an Activity.
        contorller.setBackGround(1.0f);
    }

    @Override
    public int getHeight() {
        // Relies on create having measured the content; a view that was never measured reports 0.
        return contorller.popupWindowView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return contorller.popupWindowView.getMeasuredWidth();
    }

    public void measureWidthAndHeight(View contentView) {
        // UNSPECIFIED with size 0 lets the content report its own desired size with no limit from
        // the parent.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        // findViewById returns null for an id that is not in the content, so this would throw a
        // NullPointerException.
        contorller.popupWindowView.findViewById(id).setOnClickListener(listener);
    }

    /**
     * 1. 自动帮我们构造PopupWindow
     * 2. 保存用户设置的参数
     */
    public static class Builder {
        private final PopupContorller.PopupParams params;
        private ViewClickListener listener;

        public Builder(Context context) {
            params = new PopupContorller.PopupParams(context);
        }

        public QuickPopupWindow create() {
            QuickPopupWindow popupWindow = new QuickPopupWindow(params.context);

            params.apply(popupWindow.contorller);

            // The listener is called only when the content was inflated from a layout id, not when
            // a ready view was passed in.
            if (listener != null && params.layoutsId != 0) {
                listener.getChildView(popupWindow.contorller.popupWindowView);
            }

            popupWindow.measureWidthAndHeight(popupWindow.contorller.popupWindowView);
            return popupWindow;
        }

        public Builder setAnimationStyle(int animationStyle) {
            params.isShowAnim = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            params.isShowbg = true;
            params.bg_level = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            // Defaults to true in PopupParams when this is never called.
            params.isTouchable = outsideTouchable;
            return this;
        }

        public Builder setView(@LayoutRes int layoutId) {
            params.layoutsId = layoutId;
            params.views = null;
            return this;
        }

        public Builder setView(View view) {
            params.views = view;
            params.layoutsId = 0;
            return this;
        }

        public Builder setViewClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Passing 0 for either value makes the popup wrap its content in both directions.
         */
        public Builder setWidthAndHeight(int width, int height) {
            params.height = height;
            params.width = width;
            return this;
        }
    }

    public interface ViewClickListener {
        void getChildView(View view);
    }

}
