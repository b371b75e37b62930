// Stand-in for the TouchVG engine: which documents are shown and acquired.
package rhcad.touchvg.core;

public class MgCoreView {
    public enum AcquireType {
        kAll, kDrawingDoc, kPlayingDoc
    }
}
