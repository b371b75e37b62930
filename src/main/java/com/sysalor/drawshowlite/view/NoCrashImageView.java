/*
 * An image view whose drawing step catches any exception thrown while the base class draws and
 * logs its message instead, so a failed draw leaves the image out of that frame rather than
 * propagating.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sysalor.drawshowlite.util.xLog;

public class NoCrashImageView extends AppCompatImageView {

    public NoCrashImageView(Context context) {
        super(context);
    }

    public NoCrashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCrashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Only the message is logged, not the stack trace, and getMessage may return null.
            xLog.e("ImageView 异常:", e.getMessage());
        }
    }
}
