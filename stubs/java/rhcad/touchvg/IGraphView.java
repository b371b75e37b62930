// Stand-in for the TouchVG engine: the drawing view as the activities see it.
package rhcad.touchvg;

public interface IGraphView {
    void setGestureEnabled(boolean enabled);

    void setOnContentChangedListener(OnContentChangedListener listener);

    interface OnContentChangedListener {
        void onContentChanged(IGraphView view);
    }

    interface OnSelectionChangedListener {
        void onSelectionChanged(IGraphView view);
    }
}
