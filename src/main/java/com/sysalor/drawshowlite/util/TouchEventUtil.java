/*
 * Touch helpers for views: widening the band in which a SeekBar reacts, and centring a view on a
 * point.
 */
package com.sysalor.drawshowlite.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class TouchEventUtil {

    /**
     * 扩充可触摸的范围
     *
     * @param parent
     * @param mSeekBar
     */
    public static void enlargeSeekBar(ViewGroup parent, final SeekBar mSeekBar) {
        // This listener replaces any touch listener already set on the parent. Touches outside the
        // band return false, so the parent handles them as usual.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect seekRect = new Rect();
                mSeekBar.getHitRect(seekRect);

                // The band is the SeekBar's hit rectangle in parent coordinates, widened by 50
                // pixels above and below.
                if ((event.getY() >= (seekRect.top - 50)) && (event.getY() <= (seekRect.bottom + 50))) {
                    float y = seekRect.top + seekRect.height() / 2;

                    // x is made relative to the SeekBar and clamped to its width. With left 100
                    // and width 400, a touch at 80 maps to 0, at 600 to 400, and at 300 to 200.
                    float x = event.getX() - (float) seekRect.left;

                    if (x < 0) {
                        x = 0;
                    } else if (x > seekRect.width()) {
                        x = seekRect.width();
                    }

                    MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(),
                            x,
                            y,
                            event.getMetaState());
                    return mSeekBar.onTouchEvent(evt);
                }

                return false;
            }
        });
    }


    /**
     * 移动布局指示圆，使其居中
     *
     * @param colorShowImageView
     */
    public static void moveColorShowView(View colorShowImageView, int x, int y) {

        // Centres the view on (x, y) using its current size: a 40x40 view at (100, 100) is laid
        // out at 80, 80, 120, 120. An unmeasured view has size 0, and the parent's next layout
        // pass can reset this position.
        int left = x - colorShowImageView.getWidth() / 2;
        int top = y - colorShowImageView.getHeight() / 2;
        int width = colorShowImageView.getWidth();
        int height = colorShowImageView.getHeight();
        colorShowImageView.layout(left, top, left + width, top + height);
    }
}
