/*
 * Draws one horizontal line through the vertical middle of the view, with round caps, using the
 * width, colour and alpha last passed to setAttr.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of a stroke: a horizontal line across the view in the given width, colour and alpha.
 */
public class ShowLineView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAttr(float width, int color, int penType) {
        setAttr(width, color, penType, Color.alpha(color));
    }

    public void setAttr(float width, int color, int penType, int alpha) {
        mPaint.setStrokeWidth(width);
        mPaint.setColor(color);
        // This must come after setColor, because setColor also sets the paint's alpha.
        mPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        float y = getHeight() / 2f;
        // Round caps reach half the stroke width past each end, so the ends are inset by that
        // much. A width of 10 in a 200-wide view draws from 5 to 195.
        canvas.drawLine(half, y, getWidth() - half, y, mPaint);
    }
}
