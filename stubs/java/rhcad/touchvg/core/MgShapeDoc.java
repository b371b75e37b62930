// Stand-in for the TouchVG engine: a document, reachable by its handle while its core view lives.
package rhcad.touchvg.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MgShapeDoc {
    private static final Map<Long, WeakReference<MgShapeDoc>> DOCS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    final long handle = NEXT.getAndIncrement();
    /** Replaced as a whole, so readers on other threads see either the old or the new list. */
    volatile MgShapes shapes = new MgShapes(new ArrayList<MgShape>());

    MgShapeDoc() {
        DOCS.put(handle, new WeakReference<>(this));
    }

    public static MgShapeDoc fromHandle(long handle) {
        WeakReference<MgShapeDoc> ref = DOCS.get(handle);
        return ref == null ? null : ref.get();
    }

    public MgShapes getCurrentShapes() {
        return shapes;
    }
}
