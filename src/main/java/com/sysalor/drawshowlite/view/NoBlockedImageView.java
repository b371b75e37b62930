package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageView that never takes touches, so it does not block the views under it.
 */
public class NoBlockedImageView extends AppCompatImageView {

    public NoBlockedImageView(Context context) {
        super(context);
    }

    public NoBlockedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
