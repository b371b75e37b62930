// Stand-in for the TouchVG engine: links the view with its core, gestures and recording.
package rhcad.touchvg.view.internal;

import android.os.SystemClock;

import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.view.BaseGraphView;

public class BaseViewAdapter {
    private final BaseGraphView view;
    private final GiCoreView core;
    private final GestureListener gestureListener;

    public BaseViewAdapter(BaseGraphView view, GiCoreView core) {
        this.view = view;
        this.core = core;
        gestureListener = new GestureListener(view, core);
    }

    public static int getTick() {
        return (int) SystemClock.elapsedRealtime();
    }

    public void regenAll(boolean changed) {
        view.regen();
    }

    public void redraw(boolean changed) {
        view.regen();
    }

    public GestureListener getGestureListener() {
        return gestureListener;
    }

    /** Recording goes on in the given folder, where the caller has copied it. */
    public void switchRecordPath(String folder) {
        core.switchRecordPath(folder);
    }
}
