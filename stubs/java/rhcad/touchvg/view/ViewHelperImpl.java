// Stand-in for the TouchVG engine: the view helper behind IViewHelper.
package rhcad.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rhcad.touchvg.IGraphView;
import rhcad.touchvg.IViewHelper;
import rhcad.touchvg.core.GiContext;
import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.core.MgShape;
import rhcad.touchvg.view.impl.ViewCreator;

public class ViewHelperImpl implements IViewHelper {
    private static final String RESUME_KEY = "touchvg.resume";
    /** Snapshots larger than this on a side are scaled down. */
    private static final int MAX_SNAPSHOT = 2048;

    private final GiCoreView core = new GiCoreView();
    private SFGraphView view;
    private ViewCreator creator;

    public View view() {
        return view;
    }

    @Override
    public void createSurfaceView(Context context, ViewGroup container, Bundle savedInstanceState) {
        view = new SFGraphView(context, core);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        creator = new ViewCreator(view);
    }

    @Override
    public IGraphView getGraphView() {
        return view;
    }

    @Override
    public ViewCreator getViewCreator() {
        return creator;
    }

    @Override
    public GiCoreView coreView() {
        return core;
    }

    @Override
    public void setCommand(String name) {
        core.command = name;
    }

    @Override
    public void setLineColor(int argb) {
        core.getContext(true).lineColor = argb;
    }

    @Override
    public void setLineAlpha(int alpha) {
        core.getContext(true).lineAlpha = alpha;
    }

    @Override
    public void setStrokeWidth(float width) {
        core.getContext(true).width = width;
    }

    @Override
    public void setLineStyle(int style) {
        core.getContext(true).style = style;
    }

    @Override
    public void setFillColor(int argb) {
        core.getContext(true).fillColor = argb;
    }

    @Override
    public void setFillAlpha(int alpha) {
        core.getContext(true).fillAlpha = alpha;
    }

    @Override
    public float getStrokeFloatWidth() {
        return core.getContext(false).width;
    }

    @Override
    public float getStrokeFloatWidth(boolean autoScale) {
        return core.getContext(false).width;
    }

    @Override
    public boolean canUndo() {
        return core.canUndo();
    }

    @Override
    public boolean canRedo() {
        return core.canRedo();
    }

    @Override
    public void undo() {
        core.undo();
    }

    @Override
    public void redo() {
        core.redo();
    }

    /** Saving also reports a content change, after the caller's own bookkeeping. */
    @Override
    public boolean saveToFile(String path) {
        if (view != null) {
            view.contentChanged();
        }
        return core.save(path);
    }

    @Override
    public boolean loadFromFile(String path) {
        return core.load(path);
    }

    @Override
    public void startRecord(String folder) {
        core.startRecord(folder);
    }

    @Override
    public void stopRecord() {
        core.stopRecord();
    }

    @Override
    public void startUndoRecord(String folder) {
    }

    @Override
    public void beforeSavePNG() {
    }

    @Override
    public Bitmap extentSnapshot(int spacing, boolean transparent, MgCoreView.AcquireType type, boolean photo) {
        RectF src = core.extent(type);
        if (src == null) {
            return null;
        }
        src.inset(-spacing, -spacing);
        float scale = Math.min(1, MAX_SNAPSHOT / Math.max(src.width(), src.height()));
        int w = Math.max(1, Math.round(src.width() * scale));
        int h = Math.max(1, Math.round(src.height() * scale));
        return CanvasAdapter.render(core.shapes(type), src, new RectF(0, 0, w, h), w, h, transparent);
    }

    @Override
    public boolean savePNG(Bitmap bmp, String path) {
        return writePNG(bmp, path);
    }

    static boolean writePNG(Bitmap bmp, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The image's longer side becomes size dp, at most the view's shorter side, centred in the view. */
    @Override
    public int insertImageFromFile(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return 0;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int vw = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int vh = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        float side = Math.min(size * dm.density, Math.min(vw, vh));
        float w = side * o.outWidth / Math.max(o.outWidth, o.outHeight);
        float h = side * o.outHeight / Math.max(o.outWidth, o.outHeight);
        float[] c = view.toModel(vw / 2f, vh / 2f);
        GiContext ctx = new GiContext();
        ctx.style = 5;
        MgShape shape = new MgShape("image", 0, ctx, new float[]{c[0] - w / 2, c[1] - h / 2, c[0] + w / 2, c[1] + h / 2}, path);
        core.add(shape);
        return shape.id;
    }

    @Override
    public boolean removeShape(int id) {
        return core.remove(id);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /** Ends recording and playback; the document stays, so later saves write the same picture. */
    @Override
    public void onDestroy() {
        core.stopRecord();
        core.stopPlayRecord();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, String folder) {
        String path = new File(folder, "resume.vg").getPath();
        if (core.save(path)) {
            outState.putString(RESUME_KEY, path);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        String path = savedInstanceState.getString(RESUME_KEY);
        if (path != null) {
            core.load(path);
        }
    }
}
