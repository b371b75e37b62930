// Stand-in for the TouchVG engine: turns touches into shapes, moves, zoom and pan.
package rhcad.touchvg.view.internal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

import rhcad.touchvg.core.GiContext;
import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.core.MgShape;
import rhcad.touchvg.view.BaseGraphView;
import rhcad.touchvg.view.CanvasAdapter;

public class GestureListener {
    public interface ShapeListener {
        void onAddShape();

        void onDrawShape(boolean userDrawing);
    }

    public interface TouchCallBack {
        void onTouch();
    }

    /** When true, one finger pans instead of drawing. */
    public boolean mIsMove;
    private final BaseGraphView view;
    private final GiCoreView core;
    private ShapeListener shapeListener;
    private TouchCallBack touchCallback;
    /** The shape being drawn or dragged; it joins the document when the finger lifts. */
    private volatile MgShape live;
    /** The selected shape as it was before the drag. */
    private MgShape picked;
    private float[] down;
    private boolean pinching;
    private boolean pinchBegins;

    GestureListener(BaseGraphView view, GiCoreView core) {
        this.view = view;
        this.core = core;
    }

    public void setShapeListener(ShapeListener listener) {
        shapeListener = listener;
    }

    public void setTouchCallback(TouchCallBack callback) {
        touchCallback = callback;
    }

    public boolean onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && touchCallback != null) {
            touchCallback.onTouch();
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            drop();
            pinching = true;
            pinchBegins = true;
        } else if (pinching) {
            if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() > 1) {
                view.twoFingers(pinchBegins, e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                pinchBegins = false;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pinching = false;
            }
        } else if (mIsMove) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                view.twoFingers(action == MotionEvent.ACTION_DOWN, e.getX(), e.getY(), e.getX(), e.getY());
            }
        } else {
            draw(action, view.toModel(e.getX(), e.getY()));
        }
        view.invalidate();
        return true;
    }

    private void draw(int action, float[] p) {
        boolean freehand = "splines".equals(core.command) || "filling".equals(core.command);
        MgShape s = live;
        if (action == MotionEvent.ACTION_DOWN) {
            down = p;
            if ("select".equals(core.command)) {
                picked = hit(p);
                live = picked == null ? null : picked.copy();
            } else {
                live = new MgShape(core.command, 0, new GiContext(core.getContext(false)), new float[]{p[0], p[1], p[0], p[1]}, null);
                if (shapeListener != null) {
                    shapeListener.onDrawShape(true);
                }
            }
            return;
        }
        if (s != null && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            int n = s.pts.length;
            if (picked != null) {
                for (int i = 0; i < n; i++) {
                    s.pts[i] = picked.pts[i] + p[i % 2] - down[i % 2];
                }
            } else if (!freehand) {
                s.pts[2] = p[0];
                s.pts[3] = p[1];
            } else if (Math.hypot(p[0] - s.pts[n - 2], p[1] - s.pts[n - 1]) >= 2) {
                float[] pts = Arrays.copyOf(s.pts, n + 2);
                pts[n] = p[0];
                pts[n + 1] = p[1];
                s.pts = pts;
            }
        }
        if (s != null && action == MotionEvent.ACTION_UP) {
            MgShape from = picked;
            drop();
            if (from != null) {
                if (!Arrays.equals(from.pts, s.pts)) {
                    core.replace(s);
                }
            } else if (freehand || s.pts[0] != s.pts[2] || s.pts[1] != s.pts[3]) {
                core.add(s);
                if (shapeListener != null) {
                    shapeListener.onAddShape();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            drop();
        }
    }

    /** Forgets the shape in progress. */
    private void drop() {
        if (live != null && picked == null && shapeListener != null) {
            shapeListener.onDrawShape(false);
        }
        live = null;
        picked = null;
    }

    private MgShape hit(float[] p) {
        List<MgShape> shapes = core.shapes(MgCoreView.AcquireType.kDrawingDoc);
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (!shapes.get(i).hidden && shapes.get(i).bounds().contains(p[0], p[1])) {
                return shapes.get(i);
            }
        }
        return null;
    }

    /** Draws the shape in progress, with a circle of the line width at its end when asked. */
    public void drawLive(Canvas canvas, boolean indicator) {
        MgShape s = live;
        if (s == null) {
            return;
        }
        CanvasAdapter.draw(canvas, s, new Paint(Paint.ANTI_ALIAS_FLAG));
        if (indicator) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            int n = s.pts.length;
            canvas.drawCircle(s.pts[n - 2], s.pts[n - 1], s.strokeWidth() / 2, paint);
        }
    }
}
