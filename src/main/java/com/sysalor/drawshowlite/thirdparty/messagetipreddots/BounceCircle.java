/*
 * Draws a red anti-aliased disc centred in the view with a radius of half the shorter side, so a
 * 20 by 30 view gets a circle of radius 10.
 */
package com.sysalor.drawshowlite.thirdparty.messagetipreddots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Red dot that marks unread messages.
 */
public class BounceCircle extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
