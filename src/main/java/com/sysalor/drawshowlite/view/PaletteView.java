/*
 * An image view that can draw a filled circle with an optional outline ring over its image, placed
 * and sized as fractions of the view's own size. All settings are read from XML attributes once,
 * during construction, through the same setters callers use later. The paints hold the colours and
 * stroke width, and onDraw reads them together with the ratio fields on each pass. With no size
 * ratio set, or when the view is disabled, only the image is drawn.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.sysalor.drawshowlite.R;

public class PaletteView extends AppCompatImageView {

    private Paint mPaint;
    private Paint mPaintBorder;
    /**
     * The circle's diameter as a fraction of the view width; 0 or less turns the circle off.
     */
    private float mCircleSizeRatio;

    /**
     * Offsets of the circle's top-left corner, as fractions of the width and height respectively.
     */
    private float mStartXRatio;
    private float mStartYRatio;

    /**
     * The ring's stroke width in pixels; 0 draws the fill circle alone without a ring.
     */
    private int mBorderWidth;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaintBorder = new Paint();
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStyle(Paint.Style.STROKE);

        // Software layer type turns off hardware acceleration for this view on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PalltetteView, defStyleAttr, 0);

        // 外环间距
        int defaultBorderWidth = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Default is 2dp rounded to whole pixels, e.g. density 3 gives (int)(6.5) = 6;
        // setBorderWidth stores the value in the field and the stroke width.
        int mBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.PalltetteView_pv_borderWidth, defaultBorderWidth);
        setBorderWidth(mBorderWidth);
        // 外环颜色
        int mBorderColor = typedArray.getColor(R.styleable.PalltetteView_pv_borderColor, Color.WHITE);
        setBorderColor(mBorderColor);
        // 填充内容颜色
        int mFillColor = typedArray.getColor(R.styleable.PalltetteView_pv_fillColor, Color.TRANSPARENT);
        setFillColor(mFillColor);

        // Offsets and size ratio default to 0, so a view without pv_sizeRatio draws no circle.
        mStartXRatio = typedArray.getFloat(R.styleable.PalltetteView_pv_offsetX, 0.0f);
        mStartYRatio = typedArray.getFloat(R.styleable.PalltetteView_pv_offsetY, 0.0f);

        mCircleSizeRatio = typedArray.getFloat(R.styleable.PalltetteView_pv_sizeRatio, 0.0f);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            if (mCircleSizeRatio <= 0) {
                return;
            }

            int width = this.getWidth();
            int height = this.getHeight();

            // The diameter comes from the width alone, so the circle stays round whatever the
            // height; e.g. width 100 and ratio 0.5 give size 50 and radius 23.
            float size = width * mCircleSizeRatio;
            float radius = size / 2 - 2;

            float startX = width * mStartXRatio;
            float startY = height * mStartYRatio;

            if (mBorderWidth > 0) {
                // The stroke is centred on the oval's edge, so the rectangle is inset by half the
                // border width, using integer division, to keep the ring inside the size box;
                // border 5 gives an inset of 2.
                RectF rectF = new RectF(startX + mBorderWidth / 2, startY + mBorderWidth / 2,
                        startX + size - mBorderWidth / 2, startY + size - mBorderWidth / 2);
                canvas.drawOval(rectF, mPaintBorder);
                // The centre works out to startX + size/2, and the fill shrinks by the border
                // width to sit inside the ring; e.g. size 50 and border 4 give a centre at startX
                // + 25 and a radius of 23 - 2 - 4 = 17.
                canvas.drawCircle(startX + radius + 2, startY + radius + 2, radius - 2 - mBorderWidth, mPaint);//画圆
            } else {
                canvas.drawCircle(startX + radius + 2, startY + radius + 2, radius - 2, mPaint);//画圆
            }
        }
    }

    public void setBorderColor(int borderColor) {
        if (mPaintBorder != null) {
            mPaintBorder.setColor(borderColor);
        }
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.mBorderWidth = borderWidth;
        if (mPaintBorder != null) {
            mPaintBorder.setStrokeWidth(borderWidth);
        }
        // Layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }
}
