// Stand-in for the TouchVG engine: the drawing and playing documents, undo, recording and playback.
package rhcad.touchvg.core;

import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import rhcad.touchvg.view.BaseGraphView;
import rhcad.touchvg.view.internal.BaseViewAdapter;

/**
 * A recording is record/states.txt, appended at each change of the drawing document:
 * "+ shape" adds or replaces by id, "- id" removes, "= id id ..." reorders, "S" ends a state and
 * "P" ends a part.
 */
public class GiCoreView extends MgCoreView {
    public enum RecordZoomType {
        kPageZoom, kGifExport
    }

    private static final String RECORD_FILE = "states.txt";

    private final MgShapeDoc drawing = new MgShapeDoc();
    private final MgShapeDoc playing = new MgShapeDoc();
    private final GiContext context = new GiContext();
    public String command = "splines";
    private volatile AcquireType acquireType = AcquireType.kAll;
    private BaseGraphView view;
    private final List<List<MgShape>> undos = new ArrayList<>();
    private final List<List<MgShape>> redos = new ArrayList<>();
    private int nextId = 1;

    private File recordFile;
    private List<MgShape> recorded = new ArrayList<>();
    private int recordParts;
    private boolean partOpen;

    private volatile List<List<MgShape>> states = new ArrayList<>();
    /** Number of states shown at the end of each part. */
    private volatile List<Integer> partEnds = new ArrayList<>();
    private volatile RectF playExtent;
    private int shownParts;
    private int selfCount = 1;
    private int selfIndex;

    public void attach(BaseGraphView view) {
        this.view = view;
    }

    public GiContext getContext(boolean forChange) {
        return context;
    }

    public void setIsOptLine(boolean optimize) {
    }

    public void setRecordZoomType(RecordZoomType type) {
    }

    public AcquireType acquireType() {
        return acquireType;
    }

    /** Also picks what the view shows; applyNow repaints at once. */
    public void setAcquireType(AcquireType type, boolean applyNow) {
        acquireType = type;
        if (applyNow && view != null) {
            view.regen();
        }
    }

    public int acquireFrontDocs(Longs handles) {
        for (MgShapeDoc doc : docs(acquireType)) {
            handles.add(doc.handle);
        }
        return handles.count();
    }

    /** The playing document lies under the drawing one. */
    private List<MgShapeDoc> docs(AcquireType type) {
        List<MgShapeDoc> docs = new ArrayList<>();
        if (type != AcquireType.kDrawingDoc) {
            docs.add(playing);
        }
        if (type != AcquireType.kPlayingDoc) {
            docs.add(drawing);
        }
        return docs;
    }

    /**
     * The handles are only dropped from the list here, while the TouchVG engine also releases the
     * documents that acquireFrontDocs acquired for the caller.
     */
    public static void releaseDocs(Longs docs) {
        docs.clear();
    }

    public long backDoc() {
        return drawing.handle;
    }

    public List<MgShape> shapes(AcquireType type) {
        List<MgShape> all = new ArrayList<>();
        for (MgShapeDoc doc : docs(type)) {
            all.addAll(doc.shapes.list);
        }
        return all;
    }

    /** Bounds of the visible shapes; the playing side also covers the whole playback. Null when empty. */
    public RectF extent(AcquireType type) {
        RectF r = type != AcquireType.kDrawingDoc && playExtent != null ? new RectF(playExtent) : null;
        for (MgShape s : shapes(type)) {
            r = s.hidden ? r : union(r, s);
        }
        return r;
    }

    private static RectF union(RectF r, MgShape s) {
        if (r == null) {
            return s.bounds();
        }
        r.union(s.bounds());
        return r;
    }

    public boolean twoFingersMove(BaseViewAdapter adapter, GiGestureState state, float x1, float y1, float x2, float y2, boolean switchGesture) {
        view.twoFingers(state == GiGestureState.kGiGestureBegan, x1, y1, x2, y2);
        return true;
    }

    public void zoomToExtent() {
        view.fit(extent(acquireType));
    }

    public void zoomToInitial() {
        view.fit(null);
    }

    // ---- editing the drawing document (main thread)

    public void add(MgShape shape) {
        shape.id = nextId++;
        List<MgShape> next = new ArrayList<>(drawing.shapes.list);
        next.add(shape);
        edit(next);
    }

    public void replace(MgShape shape) {
        List<MgShape> next = new ArrayList<>(drawing.shapes.list);
        next.set(indexOf(next, shape.id), shape);
        edit(next);
    }

    public boolean remove(int id) {
        List<MgShape> next = new ArrayList<>(drawing.shapes.list);
        int i = indexOf(next, id);
        if (i < 0) {
            return false;
        }
        next.remove(i);
        edit(next);
        return true;
    }

    private void edit(List<MgShape> next) {
        undos.add(new ArrayList<>(drawing.shapes.list));
        redos.clear();
        drawing.shapes = new MgShapes(next);
        changed();
    }

    public boolean canUndo() {
        return !undos.isEmpty();
    }

    public boolean canRedo() {
        return !redos.isEmpty();
    }

    public void undo() {
        step(undos, redos);
    }

    public void redo() {
        step(redos, undos);
    }

    private void step(List<List<MgShape>> from, List<List<MgShape>> to) {
        if (!from.isEmpty()) {
            to.add(new ArrayList<>(drawing.shapes.list));
            drawing.shapes = new MgShapes(from.remove(from.size() - 1));
            changed();
        }
    }

    private void changed() {
        record();
        if (view != null) {
            view.contentChanged();
        }
    }

    public boolean save(String path) {
        StringBuilder sb = new StringBuilder();
        for (MgShape s : drawing.shapes.list) {
            sb.append(s).append('\n');
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (Writer w = new FileWriter(file)) {
            w.write(sb.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces the drawing document; false when the file cannot be read. */
    public boolean load(String path) {
        List<MgShape> list = new ArrayList<>();
        try {
            for (String line : readLines(new File(path))) {
                MgShape s = MgShape.parse(line);
                list.add(s);
                nextId = Math.max(nextId, s.id + 1);
            }
        } catch (IOException e) {
            return false;
        }
        undos.clear();
        redos.clear();
        drawing.shapes = new MgShapes(list);
        if (view != null) {
            view.regen();
        }
        return true;
    }

    // ---- recording

    /** Continues a recording already in the folder. */
    public void startRecord(String folder) {
        List<List<MgShape>> old = new ArrayList<>();
        List<Integer> parts = new ArrayList<>();
        recordFile = new File(folder, RECORD_FILE);
        readRecord(recordFile, old, parts);
        recorded = old.isEmpty() ? new ArrayList<MgShape>() : old.get(old.size() - 1);
        recordParts = parts.size();
        partOpen = old.size() > (parts.isEmpty() ? 0 : parts.get(parts.size() - 1));
    }

    public void stopRecord() {
        recordFile = null;
    }

    public void switchRecordPath(String folder) {
        if (recordFile != null) {
            recordFile = new File(folder, RECORD_FILE);
        }
    }

    public void saveWork(String recordFolder) {
    }

    public int getRecordPartCnt(boolean forUndo) {
        return recordParts;
    }

    /** Ends a part when states were recorded since the last one. */
    public void recordPart(boolean forUndo) {
        if (recordFile != null && partOpen && append("P\n")) {
            recordParts++;
            partOpen = false;
        }
    }

    private void record() {
        if (recordFile == null) {
            return;
        }
        List<MgShape> now = drawing.shapes.list;
        StringBuilder sb = new StringBuilder();
        List<Integer> order = new ArrayList<>();
        for (MgShape s : recorded) {
            if (indexOf(now, s.id) < 0) {
                sb.append("- ").append(s.id).append('\n');
            } else {
                order.add(s.id);
            }
        }
        List<Integer> ids = new ArrayList<>();
        for (MgShape s : now) {
            int i = indexOf(recorded, s.id);
            if (i < 0 || recorded.get(i) != s && !recorded.get(i).toString().equals(s.toString())) {
                sb.append("+ ").append(s).append('\n');
                if (i < 0) {
                    order.add(s.id);
                }
            }
            ids.add(s.id);
        }
        if (!order.equals(ids)) {
            sb.append('=');
            for (int id : ids) {
                sb.append(' ').append(id);
            }
            sb.append('\n');
        }
        if (sb.length() > 0 && append(sb.append("S\n").toString())) {
            recorded = new ArrayList<>(now);
            partOpen = true;
        }
    }

    private boolean append(String text) {
        recordFile.getParentFile().mkdirs();
        try (Writer w = new FileWriter(recordFile, true)) {
            w.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void readRecord(File file, List<List<MgShape>> states, List<Integer> parts) {
        List<MgShape> cur = new ArrayList<>();
        try {
            for (String line : readLines(file)) {
                String arg = line.length() > 2 ? line.substring(2) : "";
                switch (line.charAt(0)) {
                    case '+':
                        MgShape s = MgShape.parse(arg);
                        int i = indexOf(cur, s.id);
                        if (i < 0) {
                            cur.add(s);
                        } else {
                            cur.set(i, s);
                        }
                        break;
                    case '-':
                        cur.remove(indexOf(cur, Integer.parseInt(arg.trim())));
                        break;
                    case '=':
                        List<MgShape> ordered = new ArrayList<>();
                        for (String id : arg.trim().split(" +")) {
                            ordered.add(cur.get(indexOf(cur, Integer.parseInt(id))));
                        }
                        cur = ordered;
                        break;
                    case 'S':
                        states.add(new ArrayList<>(cur));
                        break;
                    case 'P':
                        parts.add(states.size());
                        break;
                }
            }
        } catch (IOException e) {
            states.clear();
            parts.clear();
        }
    }

    // ---- playback

    /** Loads the parts of a recording; the playing document starts empty and the view fits all its states. */
    public void startPlay(String recordFolder, int tick, boolean flag) {
        List<List<MgShape>> loaded = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        readRecord(new File(recordFolder, RECORD_FILE), loaded, ends);
        if (loaded.size() > (ends.isEmpty() ? 0 : ends.get(ends.size() - 1))) {
            ends.add(loaded.size());
        }
        RectF r = null;
        for (List<MgShape> state : loaded) {
            for (MgShape s : state) {
                r = union(r, s);
            }
        }
        states = loaded;
        partEnds = ends;
        playExtent = r;
        shownParts = 0;
        selfIndex = 0;
        show(0);
        if (r != null && view != null) {
            RectF margin = new RectF(r);
            margin.inset(-r.width() / 20 - 1, -r.height() / 20 - 1);
            view.fit(margin);
        }
    }

    public void stopPlayRecord() {
        states = new ArrayList<>();
        partEnds = new ArrayList<>();
        playExtent = null;
        shownParts = 0;
        show(0);
    }

    public void setPlayNextQuick(boolean quick) {
    }

    public void setPlayModeByParts(boolean byParts) {
    }

    public void pausePlay(boolean pause) {
    }

    public int getPlayPartCnt(boolean forUndo) {
        return partEnds.size();
    }

    public int getPlayCurPartIndex(boolean forUndo) {
        return shownParts;
    }

    public boolean isFirst(boolean forUndo) {
        return shownParts <= 1;
    }

    public boolean isLast(boolean forUndo) {
        return shownParts >= partEnds.size();
    }

    public void nextPart(int speed) {
        showParts(shownParts + 1);
    }

    public void prevPart(int speed) {
        showParts(shownParts - 1);
    }

    /** Shows parts 0..toIndex. */
    public void playParts(int fromIndex, int toIndex, int speed) {
        showParts(toIndex + 1);
    }

    private void showParts(int count) {
        shownParts = Math.max(0, Math.min(count, partEnds.size()));
        show(shownParts == 0 ? 0 : partEnds.get(shownParts - 1));
    }

    /** Splits the playback into evenly spaced steps, at most wanted and at least one. */
    public int initSelfParts(int wanted) {
        selfCount = Math.max(1, Math.min(wanted, states.size()));
        selfIndex = 0;
        return selfCount;
    }

    public void nextSelfPart(int speed) {
        selfIndex = Math.min(selfIndex + 1, selfCount);
        show(states.size() * selfIndex / selfCount);
    }

    public int getCurSelfIndex() {
        return selfIndex;
    }

    public boolean isSelfLast(boolean forUndo) {
        return selfIndex >= selfCount;
    }

    /** The playing document becomes a fresh copy of the first stateCount states' result. */
    private void show(int stateCount) {
        List<MgShape> list = new ArrayList<>();
        if (stateCount > 0) {
            for (MgShape s : states.get(stateCount - 1)) {
                list.add(s.copy());
            }
        }
        playing.shapes = new MgShapes(list);
    }

    private static int indexOf(List<MgShape> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }
}
