/*
 * Robolectric tests of the drawing screen, opened either from the home screen's floating button or
 * from a lesson. Results are checked by drawing the canvas view into a fresh bitmap and reading
 * pixels, which needs the NATIVE graphics mode to render. touch() sends a one-finger stroke
 * through the given points, tap() and tapRow() tap list rows, and every gesture is followed by
 * AppHost.settle() so posted work has run before the next check. Saves create a work folder under
 * the student folder; work() finds it by its final.vg file, so the save, backup and discard tests
 * read those files directly.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.activity.ConvertGifActivity;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.thirdparty.colorpicker.ColorPickerPresetColorButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawing screen (issue 7): free drawing, background, save and share, back, lessons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

    @Test
    public void freeDrawingWithPenBrushFillEraserUndoAndRedo() throws Exception {
        Activity d = fab(AppHost.home());
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(18);
        // Width progress 18 must show a width of 10.0.
        assertEquals("10.0", text(d, R.id.textview_width_tip));
        // Three points give DOWN, MOVE, UP; a pen stroke passes through the middle point, so it is
        // black there.
        touch(g, 40, 100, 120, 100, 200, 100);
        assertEquals(Color.BLACK, pixel(g, 120, 100));
        // The first stroke enables both undo and save.
        assertTrue(d.findViewById(R.id.btn_undo).isEnabled() && d.findViewById(R.id.btn_save).isEnabled());
        AppHost.click(d.findViewById(R.id.toolsMenu));
        AppHost.click(d.findViewById(R.id.toolsLine));
        // The line tool joins only the first and last points: the line's midpoint is black while
        // the dragged-through point (120, 360) stays white.
        touch(g, 40, 300, 120, 360, 200, 300);
        assertEquals(Color.BLACK, pixel(g, 120, 300));
        assertEquals(Color.WHITE, pixel(g, 120, 360));
        AppHost.click(d.findViewById(R.id.btn_circle));
        // Two points 80 px apart give an outline black 40 px above their midpoint with a white
        // midpoint, as for a circle on that diameter.
        touch(g, 220, 300, 300, 300);
        assertEquals(Color.BLACK, pixel(g, 260, 260));
        assertEquals(Color.WHITE, pixel(g, 260, 300));
        AppHost.click(d.findViewById(R.id.toolsMenu));
        AppHost.click(d.findViewById(R.id.toolsLine));
        ((Spinner) d.findViewById(R.id.spinner_line_style)).setSelection(1);
        AppHost.settle();
        touch(g, 40, 400, 200, 400);
        assertEquals(Color.BLACK, pixel(g, 60, 400));
        assertEquals(Color.WHITE, pixel(g, 90, 400));

        AppHost.click(d.findViewById(R.id.btn_pen_blend));
        AppHost.click(d.findViewById(R.id.toolsMenu));
        AppHost.click(d.findViewById(R.id.toolsSquare));
        ((SeekBar) d.findViewById(R.id.seekbar_color_alpha)).setProgress(51);
        assertEquals("80%", text(d, R.id.textview_alpha_tip));
        touch(g, 60, 160, 180, 260);
        // The square is expected as an even mid grey; assertNear allows ±1 in each colour channel
        // for blending rounding.
        assertNear(Color.rgb(204, 204, 204), pixel(g, 120, 210), 0x010101);

        AppHost.click(d.findViewById(R.id.btn_filling));
        // Filling with three points closes them into a filled shape whose inside is checked near
        // 128 grey.
        touch(g, 220, 160, 300, 160, 260, 260);
        assertNear(Color.rgb(128, 128, 128), pixel(g, 260, 190), 0x010101);

        AppHost.click(d.findViewById(R.id.btn_erase_blend));
        // An eraser stroke across the first line whitens it; undo brings it back and enables redo,
        // and redo erases it again.
        touch(g, 120, 80, 120, 120);
        assertEquals(Color.WHITE, pixel(g, 120, 100));
        AppHost.click(d.findViewById(R.id.btn_undo));
        assertEquals(Color.BLACK, pixel(g, 120, 100));
        assertTrue(d.findViewById(R.id.btn_redo).isEnabled());
        AppHost.click(d.findViewById(R.id.btn_redo));
        assertEquals(Color.WHITE, pixel(g, 120, 100));
    }

    @Test
    public void colourFromPaletteHistoryAndEyedropper() throws Exception {
        Activity d = fab(AppHost.home());
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(18);
        AppHost.click(d.findViewById(R.id.btn_color_pallete));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The OK button's background shows the current colour, black at start.
        assertEquals(Color.BLACK, ((ColorDrawable) picker.findViewById(R.id.btn_colorchooser_ok).getBackground()).getColor());
        View rect = picker.findViewById(R.id.color_picker_view);
        float dp = d.getResources().getDisplayMetrics().density;
        // A single point sends only ACTION_DOWN (see touch()); this point on the colour rectangle
        // must select pure red, which the next stroke shows.
        touch(rect, rect.getWidth() - 52 * dp, 0);
        AppHost.click(picker.findViewById(R.id.btn_colorchooser_ok));
        touch(g, 40, 100, 200, 100);
        assertEquals(Color.RED, pixel(g, 120, 100));

        AppHost.click(d.findViewById(R.id.btn_color_pallete));
        TabHost tabs = picker.findViewById(R.id.colorview_tabColors);
        // Preset buttons live in the preset tab's content view, reached through the TabHost's
        // spec, and their view ids are their positions.
        ViewGroup presets = (ViewGroup) shadowOf(shadowOf(tabs).getSpecByTag(d.getString(R.string.color_pre))).getContentView();
        ColorPickerPresetColorButton first = presets.findViewById(0);
        // Red, just chosen, is now in the first preset slot.
        assertEquals(Color.RED, first.getColor());
        AppHost.click(presets.findViewById(7));
        AppHost.click(picker.findViewById(R.id.btn_colorchooser_ok));
        touch(g, 40, 140, 200, 140);
        assertEquals(0xFFE91E63, pixel(g, 120, 140));

        AppHost.click(d.findViewById(R.id.btn_color_pallete));
        View rgb = shadowOf(shadowOf(tabs).getSpecByTag(d.getString(R.string.color_rgb))).getContentView();
        // The RGB tab is not laid out by the dialog here, so it is measured and laid out at 300 ×
        // 200 by hand to give its sliders a size.
        rgb.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rgb.layout(0, 0, 300, 200);
        View green = ((ViewGroup) ((ViewGroup) rgb).getChildAt(1)).getChildAt(1);
        // Touching the green slider's right end raises only green to full: 0xFFE91E63 becomes
        // 0xFFE9FF63, the green byte going from 1E to FF.
        touch(green, green.getWidth(), green.getHeight() / 2f);
        AppHost.click(picker.findViewById(R.id.btn_colorchooser_ok));
        touch(g, 40, 170, 200, 170);
        assertEquals(0xFFE9FF63, pixel(g, 120, 170));

        View ok = picker.findViewById(R.id.btn_colorchooser_ok);
        // Seven more preset choices (8 to 14) are made with plain performClick and no settling;
        // the slot checks after them show how earlier choices moved along.
        for (int i = 8; i <= 14; i++) {
            d.findViewById(R.id.btn_color_pallete).performClick();
            presets.findViewById(i).performClick();
            ok.performClick();
        }
        AppHost.click(d.findViewById(R.id.btn_color_pallete));
        assertEquals(0xFF009688, first.getColor());
        assertEquals(0xFF673AB7, ((ColorPickerPresetColorButton) presets.findViewById(5)).getColor());
        AppHost.click(ok);

        AppHost.click(d.findViewById(R.id.btn_color_picker));
        View overlay = d.findViewById(R.id.color_picker_background);
        assertTrue(overlay.isShown());
        // The eyedropper is dragged from (120, 300) up to the red stroke at y 100, so red is
        // picked and the pen then draws red.
        touch(overlay, 120, 300, 120, 100, 120, 100);
        AppHost.click(d.findViewById(R.id.btn_pen));
        touch(g, 40, 200, 200, 200);
        assertEquals(Color.RED, pixel(g, 120, 200));
    }

    @Test
    public void zoomButtonsAndMove() throws Exception {
        Activity d = fab(AppHost.home());
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(10);
        float cx = g.getWidth() / 2f, cy = g.getHeight() / 2f;
        touch(g, cx - 60, cy - 50, cx + 60, cy - 50);
        assertEquals(Color.BLACK, pixel(g, cx, cy - 50));
        AppHost.click(d.findViewById(R.id.zoomout));
        assertEquals(Color.WHITE, pixel(g, cx, cy - 50));
        assertEquals(Color.BLACK, pixel(g, cx, cy - 70));
        AppHost.click(d.findViewById(R.id.zoomin));
        assertEquals(Color.BLACK, pixel(g, cx, cy - 42));

        AppHost.click(d.findViewById(R.id.move));
        // In move mode a 100 px drag down moves the line from cy − 42 to cy + 58.
        touch(g, cx, cy, cx, cy + 100, cx, cy + 100);
        assertEquals(Color.BLACK, pixel(g, cx, cy + 58));
        AppHost.click(d.findViewById(R.id.btn_undo));
        // One undo after the move disables undo.
        assertFalse(d.findViewById(R.id.btn_undo).isEnabled());
    }

    @Test
    public void lessonPlaysPartByPart() throws Exception {
        Activity home = AppHost.home();
        // Cat is found by its row text in the home feed.
        tapRow(home, "Cat");
        Activity detail = AppHost.next(home);
        AppHost.click(detail.findViewById(R.id.enter));
        Activity d = AppHost.next(detail);
        assertTrue(d instanceof DrawActivity);
        View next = d.findViewById(R.id.imgbtn_right), g = canvas(d);
        assertTrue(next.isShown() && d.findViewById(R.id.imgbtn_forward).isShown() && d.findViewById(R.id.imgview_preview).isShown());
        // The first right press starts step 1 of 4, shows the finish bar, hides the preview and
        // paints the step's colour at the canvas centre.
        AppHost.click(next);
        assertEquals("1/4", text(d, R.id.textview_step));
        assertTrue(d.findViewById(R.id.linearlayout_finish).isShown() && !d.findViewById(R.id.imgview_preview).isShown());
        assertEquals(0xFFF2A65A, pixel(g, g.getWidth() / 2, g.getHeight() / 2));
        AppHost.click(next);
        assertEquals("2/4", text(d, R.id.textview_step));
        // The backward button appears from step 2.
        assertTrue(d.findViewById(R.id.imgbtn_backward).isShown());
        AppHost.click(d.findViewById(R.id.imgbtn_backward));
        assertEquals("1/4", text(d, R.id.textview_step));
        AppHost.click(d.findViewById(R.id.imgbtn_forward));
        AppHost.click(d.findViewById(R.id.imgbtn_forward));
        AppHost.click(d.findViewById(R.id.imgbtn_forward));
        assertEquals("4/4", text(d, R.id.textview_step));
        assertTrue(d.findViewById(R.id.btn_finish).isShown());
        // The switch button hides the lesson layer (white at the centre) and shows it again; after
        // a third press, Finish closes the screen.
        AppHost.click(d.findViewById(R.id.btn_switch));
        assertEquals(Color.WHITE, pixel(g, g.getWidth() / 2, g.getHeight() / 2));
        AppHost.click(d.findViewById(R.id.btn_switch));
        assertEquals(0xFFF2A65A, pixel(g, g.getWidth() / 2, g.getHeight() / 2));
        AppHost.click(d.findViewById(R.id.btn_switch));
        AppHost.click(d.findViewById(R.id.btn_finish));
        assertTrue(d.isFinishing());
    }

    @Test
    public void backgroundFromTheMaterialLibraryGoesBehindAndIsRemovedAgain() throws Exception {
        Activity d = fab(AppHost.home());
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(10);
        float cx = g.getWidth() / 2f, cy = g.getHeight() / 2f;
        touch(g, cx - 100, cy, cx + 100, cy);
        AppHost.click(d.findViewById(R.id.btn_bg));
        // The material library is started by hand from the captured intent, and its result is
        // passed back with receiveResult, because Robolectric does not deliver it.
        Intent pick = shadowOf(d).getNextStartedActivity();
        Activity library = AppHost.start(pick);
        RecyclerView grid = library.findViewById(R.id.RecyclerView);
        tap(grid, grid.getChildAt(0));
        assertTrue(library.isFinishing());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, shadowOf(library).getResultIntent());
        AppHost.settle();
        // The stroke stays black above the background, while 20 px below it the background is no
        // longer white.
        assertEquals(Color.BLACK, pixel(g, cx, cy));
        assertNotEquals(Color.WHITE, pixel(g, cx, cy + 20));

        // A second press of the background button, with a background set, removes it and leaves
        // the stroke.
        AppHost.click(d.findViewById(R.id.btn_bg));
        assertEquals(Color.WHITE, pixel(g, cx, cy + 20));
        assertEquals(Color.BLACK, pixel(g, cx, cy));
    }

    @Test
    public void saveWritesTheWorkThenSharesAWatermarkedImageOrAGif() throws Exception {
        Activity d = fab(AppHost.home());
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(10);
        touch(g, 40, 100, 200, 100);
        AppHost.click(d.findViewById(R.id.btn_save));
        // Save stays disabled until the work changes again.
        assertFalse(d.findViewById(R.id.btn_save).isEnabled());
        File work = work();
        // Every file of a saved work must exist and be non-empty.
        for (String name : new String[]{"final.vg", "thumbnail.png", "snapshot.png", "export.fpng", "additional.json", "record/states.txt"}) {
            assertTrue(name, new File(work, name).length() > 0);
        }
        Dialog type = ShadowDialog.getLatestDialog();
        AppHost.click(type.findViewById(R.id.imgShare));
        // Image share writes exactly one file into DrawShow. The 40 × 15 px corner of the export
        // has no dark pixels, but the same corner of the shared copy has some, so only the shared
        // image gets the watermark; another dialog then replaces the type dialog.
        File[] shared = new File(IOHelper.getRootPath(), "DrawShow").listFiles();
        assertEquals(1, shared.length);
        Bitmap image = BitmapFactory.decodeFile(shared[0].getPath());
        Bitmap export = BitmapFactory.decodeFile(new File(work, "export.fpng").getPath());
        assertEquals(0, dark(export, export.getWidth() - 40, export.getHeight() - 15));
        assertTrue(dark(image, image.getWidth() - 40, image.getHeight() - 15) > 0);
        assertNotEquals(type, ShadowDialog.getLatestDialog());

        touch(g, 40, 140, 200, 140);
        AppHost.click(d.findViewById(R.id.btn_save));
        // After a new stroke, a GIF share starts ConvertGifActivity with the work folder as
        // archivePath and closes the drawing screen.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.gifShare));
        Intent gif = shadowOf(d).getNextStartedActivity();
        assertEquals(ConvertGifActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals(work.getPath(), gif.getStringExtra("archivePath"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void autosaveEveryTenSecondsAndOnPauseStopsWhenTheScreenCloses() throws Exception {
        // A TestScheduler stands in for RxJava's computation scheduler so autosave runs only when
        // advanceTimeBy is called; the finally block resets the hooks for other tests.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            Activity main = AppHost.home();
            AppHost.click(main.findViewById(R.id.FloatingActionButton));
            // Built with an ActivityController instead of AppHost.next so the test can drive
            // pause, resume and destroy itself.
            ActivityController<DrawActivity> screen = Robolectric.buildActivity(DrawActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            AppHost.settle();
            Activity d = screen.get();
            touch(canvas(d), 40, 100, 200, 100);
            // One second after a stroke the work is saved (save disabled, final.vg written), and
            // so is a change after ten more seconds.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            AppHost.settle();
            assertFalse(d.findViewById(R.id.btn_save).isEnabled());
            assertTrue(new File(work(), "final.vg").exists());
            touch(canvas(d), 40, 140, 200, 140);
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            AppHost.settle();
            assertFalse(d.findViewById(R.id.btn_save).isEnabled());
            touch(canvas(d), 40, 180, 200, 180);
            // A pause saves a change without any time passing.
            screen.pause().resume();
            assertFalse(d.findViewById(R.id.btn_save).isEnabled());

            AppHost.click(d.findViewById(R.id.btn_back));
            assertTrue(d.isFinishing());
            // After back and destruction, 30 more seconds leave the main looper idle, so the
            // autosave timer no longer posts work.
            screen.pause().stop().destroy();
            AppHost.settle();
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void backWithChangesKeepsANewWorkOrDiscardsBackToTheBackup() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        Activity d = fab(home);
        View g = canvas(d);
        ((SeekBar) d.findViewById(R.id.seekbar_pen_width)).setProgress(10);
        touch(g, 40, 100, 200, 100);
        AppHost.click(d.findViewById(R.id.btn_back));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(d.isFinishing());
        File work = work();
        String saved = read(new File(work, "final.vg"));

        // The gallery is opened from the navigation drawer, and tapping its first work reopens it,
        // which creates a .bak copy.
        home.mDrawerLayout.openDrawer(Gravity.START, false);
        AppHost.click(home.findViewById(R.id.menu_Gallery));
        home.mDrawerLayout.closeDrawer(Gravity.START, false);
        AppHost.settle();
        Activity gallery = AppHost.next(home);
        RecyclerView works = gallery.findViewById(R.id.rvList);
        tap(works, works.getChildAt(0));
        Activity again = AppHost.next(gallery);
        assertTrue(new File(work.getPath() + ".bak").isDirectory());
        assertEquals(Color.BLACK, pixel(canvas(again), 120, 100));
        touch(canvas(again), 40, 140, 200, 140);
        AppHost.click(again.findViewById(R.id.btn_back));
        // Back has already written the change to final.vg before any choice is made in the dialog.
        assertNotEquals(saved, read(new File(work, "final.vg")));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(again.isFinishing());
        // Discarding restores final.vg from the backup and removes the .bak folder.
        assertEquals(saved, read(new File(work, "final.vg")));
        assertFalse(new File(work.getPath() + ".bak").exists());
    }

    private static Activity fab(Activity home) throws Exception {
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        Activity draw = AppHost.next(home);
        assertTrue(draw instanceof DrawActivity);
        return draw;
    }

    private static View canvas(Activity d) {
        // The drawing view is the first child of the container.
        return ((ViewGroup) d.findViewById(R.id.container)).getChildAt(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One finger down at the first point, through the others, up at the last. */
    private static void touch(View v, float... xy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Events are 20 ms apart; the first point is DOWN, the last UP, the rest MOVE. Example:
        // (40,100, 120,100, 200,100) gives DOWN at 40, MOVE at 120, UP at 200. With one point i ==
        // 0 is checked first, so only DOWN is sent.
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        AppHost.settle();
    }

    private static int pixel(View v, float x, float y) {
        // A new bitmap is drawn on each call, so the pixel shows the view's current state, zoom
        // and layers included; the point is truncated to whole pixels.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) x, (int) y);
    }

    private static void assertNear(int expected, int actual, int tolerance) {
        // Compares the four bytes one at a time: blue, green, red, alpha. With tolerance 0x010101
        // each colour may differ by 1 and alpha must be equal.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) <= (tolerance >> shift & 255));
        }
    }

    /** The work folder under student/ that a save made. */
    private static File work() {
        // Skips the temp folder and returns the first folder holding final.vg, or null if none has
        // one.
        for (File f : new File(IOHelper.getStudentFolder()).listFiles()) {
            if (!f.getName().equals("temp") && new File(f, "final.vg").exists()) {
                return f;
            }
        }
        return null;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Dark pixels right and below of (x0, y0). */
    private static int dark(Bitmap b, int x0, int y0) {
        // Counts pixels whose red channel is below 200 from (x0, y0) to the bottom-right corner;
        // only red is tested, so red pixels are never counted.
        int n = 0;
        for (int x = x0; x < b.getWidth(); x++) {
            for (int y = y0; y < b.getHeight(); y++) {
                n += Color.red(b.getPixel(x, y)) < 200 ? 1 : 0;
            }
        }
        return n;
    }

    /** Taps a list row as a finger does. */
    private static void tap(RecyclerView list, View row) throws Exception {
        // getLeft and getTop are already list-local, so no offset is needed; up follows down after
        // 50 ms, well short of a long press.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity a, String label) throws Exception {
        // Climbs from the view showing the label up to the RecyclerView's direct child, which is
        // the row to tap.
        View row = AppHost.find(a.getWindow().getDecorView(), label);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap((RecyclerView) row.getParent(), row);
    }
}
