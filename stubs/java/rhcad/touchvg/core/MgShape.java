// Stand-in for the TouchVG engine: one shape, written as one text line.
package rhcad.touchvg.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

public class MgShape {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** splines, line, circle2p, rect, filling or image. */
    public final String type;
    public int id;
    private final GiContext context;
    /** x,y pairs in model units: the path, the two end points, or the image's left, top, right, bottom. */
    public float[] pts;
    public final String image;
    public boolean hidden;
    public Bitmap bitmap;

    public MgShape(String type, int id, GiContext context, float[] pts, String image) {
        this.type = type;
        this.id = id;
        this.context = context;
        this.pts = pts;
        this.image = image;
    }

    public GiContext context() {
        return context;
    }

    /** Mask 2 takes the line alpha. */
    public void setContext(GiContext ctx, int mask) {
        // No other mask bit is honoured here, whereas the TouchVG engine also copies line colour,
        // width, style and fill for the matching bits.
        if ((mask & 2) != 0) {
            context.lineAlpha = ctx.lineAlpha;
        }
    }

    public int toHandle() {
        return id;
    }

    public int getID() {
        return id;
    }

    public MgShape shape() {
        return this;
    }

    public void setFlag(MgShapeBit bit, boolean on) {
        // The bit argument is ignored and every call sets or clears hidden, unlike the engine,
        // which changes only the named flag.
        hidden = on;
    }

    public MgShape copy() {
        MgShape s = new MgShape(type, id, new GiContext(context), pts.clone(), image);
        s.bitmap = bitmap;
        return s;
    }

    public float strokeWidth() {
        return context.width * DENSITY;
    }

    public RectF bounds() {
        if ("circle2p".equals(type)) {
            float r = (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]) / 2;
            float cx = (pts[0] + pts[2]) / 2, cy = (pts[1] + pts[3]) / 2;
            return outset(new RectF(cx - r, cy - r, cx + r, cy + r));
        }
        RectF r = new RectF(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            r.union(pts[i], pts[i + 1]);
        }
        return image != null ? r : outset(r);
    }

    private RectF outset(RectF r) {
        float half = context.style == 5 ? 0 : strokeWidth() / 2;
        r.inset(-half, -half);
        return r;
    }

    /** type id lineColor lineAlpha width style fillColor fillAlpha x,y,x,y... [image path] */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type).append(' ').append(id).append(' ')
                .append(Integer.toHexString(context.lineColor)).append(' ').append(context.lineAlpha).append(' ')
                .append(context.width).append(' ').append(context.style).append(' ')
                .append(Integer.toHexString(context.fillColor)).append(' ').append(context.fillAlpha).append(' ');
        for (int i = 0; i < pts.length; i++) {
            sb.append(i == 0 ? "" : ",").append(Math.round(pts[i] * 10) / 10f);
        }
        return image == null ? sb.toString() : sb.append(' ').append(image).toString();
    }

    public static MgShape parse(String line) {
        String[] f = line.trim().split(" ", 10);
        GiContext c = new GiContext();
        c.lineColor = (int) Long.parseLong(f[2], 16);
        c.lineAlpha = Integer.parseInt(f[3]);
        c.width = Float.parseFloat(f[4]);
        c.style = Integer.parseInt(f[5]);
        c.fillColor = (int) Long.parseLong(f[6], 16);
        c.fillAlpha = Integer.parseInt(f[7]);
        String[] v = f[8].split(",");
        float[] pts = new float[v.length];
        for (int i = 0; i < v.length; i++) {
            pts[i] = Float.parseFloat(v[i]);
        }
        return new MgShape(f[0], Integer.parseInt(f[1]), c, pts, f.length > 9 ? f[9] : null);
    }
}
