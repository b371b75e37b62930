// Stand-in for the TouchVG engine: the drawing view with eyedropper, export and orientation.
package rhcad.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.File;

import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.view.internal.GestureListener;

public class SFGraphView extends BaseGraphView {
    private Orientation orientation = Orientation.vertical;

    public SFGraphView(Context context, GiCoreView core) {
        super(context, core);
    }

    public void setCanvasAdapterListener(CanvasAdapter.CanvasAdapterListener listener) {
        canvasListener = listener;
    }

    public GestureListener getGestureListener() {
        return viewAdapter().getGestureListener();
    }

    /** Opaque colour of the shown pixel at view coordinates, clamped to the view. */
    public int getPixelColor(int x, int y) {
        Bitmap bmp = cache;
        if (bmp == null) {
            return Color.WHITE;
        }
        return bmp.getPixel(Math.max(0, Math.min(x, bmp.getWidth() - 1)), Math.max(0, Math.min(y, bmp.getHeight() - 1))) | 0xFF000000;
    }

    public void redrawCanvas() {
        regen();
    }

    public void setBgSid(int sid) {
    }

    public void setRecordPath(String folder) {
    }

    /** Writes the drawing document as a w by h PNG, fitted inside the padding. */
    public void export(File out, int w, int h, int padding) {
        RectF src = core.extent(MgCoreView.AcquireType.kDrawingDoc);
        Bitmap bmp = CanvasAdapter.render(core.shapes(MgCoreView.AcquireType.kDrawingDoc), src,
                new RectF(padding, padding, w - padding, h - padding), w, h, false);
        ViewHelperImpl.writePNG(bmp, out.getPath());
        bmp.recycle();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
