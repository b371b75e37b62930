// Stand-in for the TouchVG engine: a plain View that shows the documents and takes touches.
package rhcad.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import rhcad.touchvg.IGraphView;
import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.view.internal.BaseViewAdapter;

public class BaseGraphView extends View implements IGraphView {
    public enum Orientation {
        vertical, horizontal
    }

    /** Model to view; touched only on the main thread. */
    private final Matrix matrix = new Matrix();
    final GiCoreView core;
    private final BaseViewAdapter adapter;
    private OnContentChangedListener listener;
    CanvasAdapter.CanvasAdapterListener canvasListener;
    private boolean gestureEnabled = true;
    /** The rendered documents, also read by the eyedropper. */
    Bitmap cache;
    private volatile boolean dirty = true;
    private volatile RectF fitRect;
    private volatile boolean fitPending;
    private final float[] fingers = new float[4];

    public BaseGraphView(Context context, GiCoreView core) {
        super(context);
        this.core = core;
        adapter = new BaseViewAdapter(this, core);
        core.attach(this);
    }

    public BaseViewAdapter viewAdapter() {
        return adapter;
    }

    public void setDisplayCursor(boolean display) {
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureEnabled && adapter.getGestureListener().onTouch(event);
    }

    /** Repaints the documents; safe from any thread. */
    public void regen() {
        dirty = true;
        postInvalidate();
    }

    /** Repaints and tells the listener on the main thread. */
    public void contentChanged() {
        regen();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onContentChanged(BaseGraphView.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            dirty = true;
        }
        if (fitPending) {
            fitPending = false;
            matrix.reset();
            RectF r = fitRect;
            if (r != null && !r.isEmpty()) {
                matrix.setRectToRect(r, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            }
            dirty = true;
        }
        if (dirty) {
            dirty = false;
            Canvas c = new Canvas(cache);
            c.drawColor(Color.WHITE);
            c.concat(matrix);
            CanvasAdapter.draw(c, core.shapes(core.acquireType()));
        }
        canvas.drawBitmap(cache, 0, 0, null);
        canvas.save();
        canvas.concat(matrix);
        adapter.getGestureListener().drawLive(canvas, canvasListener != null && canvasListener.shouldDrawIndicator());
        canvas.restore();
    }

    public float[] toModel(float x, float y) {
        float[] p = {x, y};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(p);
        return p;
    }

    /** Pinch: scales by the change of finger distance and pans by the move of their middle. */
    public void twoFingers(boolean began, float x1, float y1, float x2, float y2) {
        if (!began) {
            float d0 = (float) Math.hypot(fingers[2] - fingers[0], fingers[3] - fingers[1]);
            float d1 = (float) Math.hypot(x2 - x1, y2 - y1);
            if (d0 > 0 && d1 > 0) {
                matrix.postScale(d1 / d0, d1 / d0, (fingers[0] + fingers[2]) / 2, (fingers[1] + fingers[3]) / 2);
            }
            matrix.postTranslate((x1 + x2 - fingers[0] - fingers[2]) / 2, (y1 + y2 - fingers[1] - fingers[3]) / 2);
            regen();
        }
        fingers[0] = x1;
        fingers[1] = y1;
        fingers[2] = x2;
        fingers[3] = y2;
    }

    /** Shows the model rectangle r in the whole view from the next drawing on, or resets the zoom when r is null. */
    public void fit(RectF r) {
        fitRect = r;
        fitPending = true;
        regen();
    }
}
