// Stand-in for the TouchVG engine: shape flags.
package rhcad.touchvg.core;

public enum MgShapeBit {
    kMgHideContent
}
