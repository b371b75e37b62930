// Stand-in for the TouchVG engine: line and fill attributes of a shape or of the pen.
package rhcad.touchvg.core;

public class GiContext {
    public int lineColor = 0xFF000000;
    public int lineAlpha = 255;
    public float width = 1;
    /** 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 no line. */
    public int style;
    /** 0 means no fill. */
    public int fillColor;
    public int fillAlpha = 255;

    public GiContext() {
    }

    public GiContext(GiContext c) {
        lineColor = c.lineColor;
        lineAlpha = c.lineAlpha;
        width = c.width;
        style = c.style;
        fillColor = c.fillColor;
        fillAlpha = c.fillAlpha;
    }

    public void setLineAlpha(int alpha) {
        lineAlpha = alpha;
    }

    public int getLineAlpha() {
        return lineAlpha;
    }

    public GiColor getLineColor() {
        return new GiColor(lineColor);
    }

    public boolean isAutoScale() {
        return false;
    }
}
