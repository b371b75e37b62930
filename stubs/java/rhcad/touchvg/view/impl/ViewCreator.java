// Stand-in for the TouchVG engine: gives access to the view's adapter.
package rhcad.touchvg.view.impl;

import rhcad.touchvg.view.BaseGraphView;
import rhcad.touchvg.view.internal.BaseViewAdapter;

public class ViewCreator {
    private final BaseGraphView view;

    public ViewCreator(BaseGraphView view) {
        this.view = view;
    }

    public BaseViewAdapter getMainAdapter() {
        return view.viewAdapter();
    }
}
