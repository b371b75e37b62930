// Stand-in for the TouchVG engine: makes the view helper.
package rhcad.touchvg;

import rhcad.touchvg.view.ViewHelperImpl;

public class ViewFactory {
    public static IViewHelper createHelper() {
        return new ViewHelperImpl();
    }
}
