/*
 * Draws a preset color swatch as a plain rectangle: the shared dialog background paint first, then
 * the swatch color over it, in place of the usual button drawing.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;

@SuppressLint("ViewConstructor")
public class ColorPickerPresetColorButton extends Button {
    private int color;
    private Paint mColorPaint = new Paint();
    /**
     * Size of the drawn rectangle. getWidth and getHeight are still 0 in the constructor, so
     * onMeasure sets the real size from the measure specs.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    public ColorPickerPresetColorButton(Context context, int color) {
        super(context);
        this.color = color;

        mColorPaint.setColor(color);
        mWidth = this.getWidth();
        mHeight = this.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = new Rect(0, 0, mWidth, mHeight);


        // The shared paint goes down first so that a see-through color shows it underneath.
        if (ColorPickerDialog.mBackgroundPaint != null) {
            canvas.drawRect(rect, ColorPickerDialog.mBackgroundPaint);
        }
        canvas.drawRect(rect, mColorPaint);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Repaints at once; PresetSelectorView uses this to put history colors on the first row.
     */
    public void setColor(int color) {
        this.color = color;
        mColorPaint.setColor(color);
        invalidate();
    }
}
