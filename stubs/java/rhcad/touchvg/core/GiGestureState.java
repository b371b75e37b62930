// Stand-in for the TouchVG engine: phases of a two-finger gesture.
package rhcad.touchvg.core;

public enum GiGestureState {
    kGiGestureBegan, kGiGestureMoved
}
