// Stand-in for the TouchVG engine: the ordered shapes of a document.
package rhcad.touchvg.core;

import java.util.List;

public class MgShapes {
    public final List<MgShape> list;

    MgShapes(List<MgShape> list) {
        this.list = list;
    }

    public int getShapeCount() {
        return list.size();
    }

    public MgShape getShapeAtIndex(int index) {
        return list.get(index);
    }

    public void bringToBack(int sid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == sid) {
                list.add(0, list.remove(i));
                return;
            }
        }
    }
}
