/*
 * Draws a ring sized by the view's shorter side: a light grey full circle, a coloured arc over it
 * for progress, and a centred text. Each setter stores its value and asks for a redraw.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring filled clockwise from the top by progress / max, with a text in the
 * middle.
 */
public class DonutProgress extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private String mText = "";

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        // The oval is inset by half the stroke so the ring stays inside the view. For a side of
        // 200, the stroke is 20 and the oval runs from 10 to 190.
        mOval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFF3F51B5);
        // The float literal makes the sweep a float division. The arc starts at -90, which is the
        // top, so a progress of 25 out of 100 sweeps 90 degrees to the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(size / 5);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the middle.
        canvas.drawText(mText, size / 2, size / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
