// Stand-in for the TouchVG engine: the plain renderer always redraws everything.
package rhcad.touchvg.core;

public class OptimizeDraw {
    public static boolean enabledOptimizeDraw() {
        return false;
    }

    public static void markRedrawAll(boolean all) {
    }
}
