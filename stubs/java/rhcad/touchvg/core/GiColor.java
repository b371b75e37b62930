// Stand-in for the TouchVG engine: a colour value.
package rhcad.touchvg.core;

public class GiColor {
    private final int argb;

    GiColor(int argb) {
        this.argb = argb;
    }

    public int getARGB() {
        return argb;
    }
}
