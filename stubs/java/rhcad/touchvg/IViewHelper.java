// Stand-in for the TouchVG engine: the helper that the activities drive.
package rhcad.touchvg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.view.impl.ViewCreator;

public interface IViewHelper {
    void createSurfaceView(Context context, ViewGroup container, Bundle savedInstanceState);
    IGraphView getGraphView();
    ViewCreator getViewCreator();
    GiCoreView coreView();
    /** splines, line, circle2p, rect, filling or select. */
    void setCommand(String name);
    void setLineColor(int argb);
    void setLineAlpha(int alpha);
    void setStrokeWidth(float width);
    void setLineStyle(int style);
    void setFillColor(int argb);
    void setFillAlpha(int alpha);
    float getStrokeFloatWidth();
    float getStrokeFloatWidth(boolean autoScale);
    boolean canUndo();
    boolean canRedo();
    void undo();
    void redo();
    boolean saveToFile(String path);
    boolean loadFromFile(String path);
    void startRecord(String folder);
    void stopRecord();
    void startUndoRecord(String folder);
    void beforeSavePNG();
    /** The chosen documents cropped to their extent plus spacing; null when there is nothing to draw. */
    Bitmap extentSnapshot(int spacing, boolean transparent, MgCoreView.AcquireType type, boolean photo);
    boolean savePNG(Bitmap bmp, String path);
    /** Returns the new image shape's id, or 0 when the file is no image. */
    int insertImageFromFile(String path, int size);
    boolean removeShape(int id);
    void onPause();
    void onResume();
    void onDestroy();
    void onSaveInstanceState(Bundle outState, String folder);
    void onRestoreInstanceState(Bundle savedInstanceState);
}
