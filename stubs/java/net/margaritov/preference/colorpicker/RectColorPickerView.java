// Stand-in for the margaritov colour picker's RectColorPickerView: a saturation/value square and a hue bar picked by touch.
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RectColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSvRect = new RectF();
    private final RectF mHueRect = new RectF();
    private final float[] mHsv = {0f, 0f, 1f};
    private int mAlpha = 0xff;
    private boolean mTrackingHue;
    private OnColorChangedListener mListener;

    public RectColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /** Shows the colour without reporting it to the listener. */
    public void setColor(int color) {
        mAlpha = Color.alpha(color);
        Color.colorToHSV(color, mHsv);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = 8 * mDensity;
        mHueRect.set(w - pad - 28 * mDensity, pad, w - pad, h - pad);
        mSvRect.set(pad, pad, mHueRect.left - 2 * pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saturation grows to the right and value falls downwards.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new LinearGradient(mSvRect.left, 0, mSvRect.right, 0, Color.WHITE,
                Color.HSVToColor(new float[]{mHsv[0], 1f, 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(mSvRect, mPaint);
        mPaint.setShader(new LinearGradient(0, mSvRect.top, 0, mSvRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(mSvRect, mPaint);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);

        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(mHsv[2] > 0.5f && mHsv[1] < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mSvRect.left + mHsv[1] * mSvRect.width(), mSvRect.top + (1 - mHsv[2]) * mSvRect.height(), 6 * mDensity, mPaint);
        mPaint.setColor(Color.BLACK);
        float y = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
        canvas.drawRect(mHueRect.left - mDensity, y - 2 * mDensity, mHueRect.right + mDensity, y + 2 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTrackingHue = x > (mSvRect.right + mHueRect.left) / 2;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mTrackingHue) {
            mHsv[0] = clamp((y - mHueRect.top) / mHueRect.height()) * 360f;
        } else {
            mHsv[1] = clamp((x - mSvRect.left) / mSvRect.width());
            mHsv[2] = 1 - clamp((y - mSvRect.top) / mSvRect.height());
        }
        invalidate();
        if (mListener != null) {
            mListener.onColorChanged(Color.HSVToColor(mAlpha, mHsv));
        }
        return true;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
