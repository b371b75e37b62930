/*
 * Clips the image drawing to the largest circle centred in the view, then draws an unclipped ring
 * over its edge. The ring is white and 3 dp wide until setBorderColor changes the colour.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view cut to the largest centred circle, with a ring border around it.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Reused on every draw and reset first, so onDraw allocates no new path.
     */
    private Path mClip = new Path();
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is inset by half the stroke so it lies inside the circle. On a 100 by 60 view
        // at density 2, the radius is 30, the stroke is 6, and the ring spans 24 to 30.
        canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}
