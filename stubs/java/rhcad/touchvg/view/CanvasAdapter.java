// Stand-in for the TouchVG engine: draws shapes on a plain Canvas.
package rhcad.touchvg.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import rhcad.touchvg.core.GiContext;
import rhcad.touchvg.core.MgShape;

public class CanvasAdapter {
    public interface CanvasAdapterListener {
        boolean shouldDrawIndicator();
    }

    public static void draw(Canvas canvas, List<MgShape> shapes) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (MgShape s : shapes) {
            if (!s.hidden) {
                draw(canvas, s, paint);
            }
        }
    }

    public static void draw(Canvas canvas, MgShape s, Paint paint) {
        float[] v = s.pts;
        if (s.image != null) {
            if (s.bitmap == null) {
                s.bitmap = decode(s.image, 1024);
            }
            if (s.bitmap != null) {
                paint.setAlpha(255);
                canvas.drawBitmap(s.bitmap, null, new RectF(v[0], v[1], v[2], v[3]), paint);
            }
            return;
        }
        GiContext c = s.context();
        Path path = new Path();
        boolean closed = true;
        if ("rect".equals(s.type)) {
            path.addRect(Math.min(v[0], v[2]), Math.min(v[1], v[3]), Math.max(v[0], v[2]), Math.max(v[1], v[3]), Path.Direction.CW);
        } else if ("circle2p".equals(s.type)) {
            path.addCircle((v[0] + v[2]) / 2, (v[1] + v[3]) / 2, (float) Math.hypot(v[2] - v[0], v[3] - v[1]) / 2, Path.Direction.CW);
        } else {
            closed = "filling".equals(s.type);
            path.moveTo(v[0], v[1]);
            for (int i = 2; i + 1 < v.length; i += 2) {
                if (i + 3 < v.length) {
                    path.quadTo(v[i], v[i + 1], (v[i] + v[i + 2]) / 2, (v[i + 1] + v[i + 3]) / 2);
                } else {
                    path.lineTo(v[i], v[i + 1]);
                }
            }
        }
        paint.setPathEffect(null);
        if (closed && c.fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(withAlpha(c.fillColor, c.fillAlpha));
            canvas.drawPath(path, paint);
        }
        if (c.style != 5) {
            float w = s.strokeWidth();
            float d = Math.max(w, 1);
            float[][] dashes = {null, {4 * d, 2 * d}, {0.1f, 2 * d}, {4 * d, 2 * d, 0.1f, 2 * d},
                    {4 * d, 2 * d, 0.1f, 2 * d, 0.1f, 2 * d}};
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setPathEffect(c.style > 0 && c.style < 5 ? new DashPathEffect(dashes[c.style], 0) : null);
            paint.setColor(withAlpha(c.lineColor, c.lineAlpha));
            canvas.drawPath(path, paint);
        }
    }

    /** Shapes mapped from src into dst on a w by h bitmap, white unless transparent. */
    static Bitmap render(List<MgShape> shapes, RectF src, RectF dst, int w, int h, boolean transparent) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        if (src != null) {
            Matrix m = new Matrix();
            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            canvas.concat(m);
            draw(canvas, shapes);
        }
        return bmp;
    }

    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / maxSide);
        return BitmapFactory.decodeFile(path, o);
    }

    private static int withAlpha(int rgb, int alpha) {
        return (rgb & 0xFFFFFF) | (Math.max(0, Math.min(alpha, 255)) << 24);
    }
}
