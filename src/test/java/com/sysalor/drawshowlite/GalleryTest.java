/*
 * Exercises the gallery of saved works and the GIF export end to end, through real activities,
 * synthetic touch events and files on disk. Works are made by opening the drawing screen,
 * dispatching strokes and keeping them on back, then found as the new folder under the student
 * folder. Navigation goes through drawerRow and tap, and resume makes a screen pass through pause
 * and resume. Drawn content is measured by counting dark, mostly opaque pixels, either of a view
 * rendered to a bitmap or of each GIF frame, so that step order shows up as rising counts. Native
 * graphics mode makes that rendering produce real pixels.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sysalor.drawshowlite.activity.ConvertGifActivity;
import com.sysalor.drawshowlite.adapters.GalleryAdapter;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.io.IOHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery of works and the GIF export (issue 8). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Works drawn and kept show newest first; a tap reopens one with its strokes, marked ones are deleted. */
    @Test
    public void galleryListsReopensAndDeletesWorks() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        // The floating button opens a new drawing screen, which keep then fills and saves.
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        File first = keep(AppHost.next(home), 3);
        Activity gallery = drawerRow(home, R.id.menu_Gallery);
        RecyclerView rv = gallery.findViewById(R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());

        AppHost.click(gallery.findViewById(R.id.newFloatingBtn));
        // A work started from the gallery carries no workingFolder extra, unlike a reopened one.
        assertNull(shadowOf(gallery).peekNextStartedActivity().getStringExtra("workingFolder"));
        File second = keep(AppHost.next(gallery), 2);
        // Pausing and resuming the gallery starts a rescan; the sleep gives its background part
        // time to finish.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(gallery);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(gallery);
        Thread.sleep(500);
        // The rescan changes the list behind the screen only when the screen shows its result.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Only once the main looper runs does the adapter take the rescan result, with the newer
        // work first.
        AppHost.settle();
        GalleryAdapter adapter = (GalleryAdapter) rv.getAdapter();
        // Adapter folders end with a slash, hence the appended "/".
        assertEquals(second + "/", adapter.getItem(0).workingFolder);
        assertEquals(first + "/", adapter.getItem(1).workingFolder);

        // Position 1 is the older, first work.
        tap(rv, 1, false);
        Activity reopened = AppHost.next(gallery);
        assertEquals(first + "/", reopened.getIntent().getStringExtra("workingFolder"));
        // Reopening keeps a ".bak" copy holding final.vg beside the work folder; backing out here
        // removes it.
        assertTrue(new File(first + ".bak", "final.vg").exists());
        assertTrue(ink(canvas(reopened)) > 0);
        reopened.onBackPressed();
        assertFalse(new File(first + ".bak").exists());
        resume(gallery);

        AppHost.click(gallery.findViewById(R.id.menu_delete));
        // With nothing marked, delete only shows a hint inside a custom toast view.
        assertEquals(gallery.getString(R.string.gallery_1), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_collectSuccess)).getText());
        // While one is marked a tap marks too; back clears the marks and stays.
        tap(rv, 0, true);
        tap(rv, 1, false);
        assertTrue(adapter.getItem(0).mIsDelete && adapter.getItem(1).mIsDelete);
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing() || adapter.getItem(0).mIsDelete || adapter.getItem(1).mIsDelete);

        tap(rv, 0, true);
        assertEquals(View.VISIBLE, rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.delete_markView).getVisibility());
        AppHost.click(gallery.findViewById(R.id.menu_delete));
        // Confirming in the delete dialog removes the marked work's folder from disk and from the
        // list.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, adapter.getItemCount());
        tap(rv, 0, true);
        AppHost.click(gallery.findViewById(R.id.menu_delete));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // After the last work is deleted the empty view shows, and it still shows after a resume
        // rescans.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        resume(gallery);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        // Deleting ended the marking, so back leaves.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    /** A reopened work that is saved and exported as a GIF stays one work in the gallery (issue 16). */
    @Test
    public void gifOfAReopenedWorkLeavesItListedOnce() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        File work = keep(AppHost.next(home), 2);
        Activity gallery = drawerRow(home, R.id.menu_Gallery);
        RecyclerView rv = gallery.findViewById(R.id.rvList);
        // Reopen the only work, add a stroke, then save and export it as a GIF.
        tap(rv, 0, false);
        Activity reopened = AppHost.next(gallery);
        stroke(canvas(reopened), 200, 300);
        AppHost.settle();
        AppHost.click(reopened.findViewById(R.id.btn_save));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.gifShare));
        assertTrue(reopened.isFinishing());
        // The export must not have created a second work folder: the list still holds one entry,
        // with the original folder.
        resume(gallery);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(work + "/", ((GalleryAdapter) rv.getAdapter()).getItem(0).workingFolder);
    }

    /** Save -> GIF replays the work part by part into a GIF in step order, keeps a copy, shows it and offers sharing. */
    @Test
    public void gifPlaysTheWorkInStepOrder() throws Exception {
        Activity home = AppHost.home();
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        Activity draw = AppHost.next(home);
        View canvas = canvas(draw);
        // Strokes start on a four-column grid: x is 20 + 60 * (i % 4) and y is 20 + 65 * (i / 4),
        // so for example i = 5 starts at (80, 85) and the six rows end at y = 345.
        for (int i = 0; i < 24; i++) {
            stroke(canvas, 20 + 60 * (i % 4), 20 + 65 * (i / 4));
        }
        AppHost.settle();
        AppHost.click(draw.findViewById(R.id.btn_save));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.gifShare));
        // The GIF screen's intent is captured rather than started, and its archivePath extra names
        // the work folder.
        Intent intent = shadowOf(draw).getNextStartedActivity();
        File work = new File(intent.getStringExtra("archivePath"));
        for (int i = 1; i <= 5; i++) {
            // Five older-named GIFs are planted in the folder, so the checks below can tell the
            // new export apart from earlier ones.
            assertTrue(new File(work, "DrawShow_2017-01-0" + i + " 10_00_00.gif").createNewFile());
        }
        ComponentName app = DetailTest.shareTarget();
        // The GIF screen is built directly from the captured intent.
        Activity gif = Robolectric.buildActivity(ConvertGifActivity.class, intent).setup().get();
        // Back during conversion asks whether to stop, and back on that dialog just dismisses it.
        gif.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gif.getString(R.string.gif_terminate_tip), shadowOf(ask).getTitle());
        ask.onBackPressed();
        gif.onBackPressed();
        // The negative answer closes the question and keeps the screen converting.
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || gif.isFinishing());
        ImageView shown = gif.findViewById(R.id.gifImgView);
        // Polls up to 30 settle rounds until the finished GIF replaces the placeholder in the
        // image view.
        for (int i = 0; i < 30 && !(shown.getDrawable() instanceof GifDrawable); i++) {
            AppHost.settle();
        }
        assertFalse(gif.isFinishing());
        // The 24 strokes are shown as 20 parts in the grid.
        assertEquals(20, ((GridView) gif.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(((GifDrawable) shown.getDrawable()).isRunning());

        // The name filter drops the planted files, leaving the export just made.
        File[] made = work.listFiles((d, n) -> n.endsWith(".gif") && !n.startsWith("DrawShow_2017"));
        // The export is also copied byte for byte into the DrawShow folder under the root path.
        File copy = new File(IOHelper.getRootPath() + "DrawShow/" + made[0].getName());
        assertArrayEquals(Files.readAllBytes(made[0].toPath()), Files.readAllBytes(copy.toPath()));
        // The last picture leads, then every part in order, each with more strokes than the one before.
        List<Integer> inks = gifInks(made[0]);
        // There are 21 frames: the finished picture first, then the 20 parts, so the first and
        // last frames hold the same ink.
        assertEquals(21, inks.size());
        assertEquals(inks.get(20), inks.get(0));
        // The check starts at frame 2 because frame 1, the first part, follows the full picture
        // and holds less ink.
        for (int i = 2; i <= 20; i++) {
            assertTrue(inks.toString(), inks.get(i) > inks.get(i - 1));
        }

        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(gif.getString(R.string.share_dialog_title), ((TextView) share.findViewById(R.id.tv_title)).getText());
        // The GIF just made is shared, not one of the earlier exports.
        GridView apps = share.findViewById(R.id.share_grid);
        // Clicking the first app in the share grid starts the send intent.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent send = shadowOf(gif).getNextStartedActivity();
        assertEquals(app, send.getComponent());
        // The shared stream must be the new GIF's file Uri.
        assertEquals(Uri.fromFile(made[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A lesson work whose lesson was deleted asks first: cancel opens nothing, OK opens it as a free drawing. */
    @Test
    public void workOfADeletedLessonOpensAsAFreeDrawing() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        View row = AppHost.find(home.getWindow().getDecorView(), "Owl");
        // Climbs from the view showing "Owl" up to the row that is a direct child of the
        // RecyclerView, so its adapter position can be tapped.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap((RecyclerView) row.getParent(), ((RecyclerView) row.getParent()).getChildAdapterPosition(row), false);
        Activity detail = AppHost.next(home);
        AppHost.click(detail.findViewById(R.id.enter));
        // The lesson detail's enter button opens a dialog whose own enter button starts the
        // drawing screen.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
        File work = keep(AppHost.next(detail), 2);
        File info = new File(work, "additional.json");
        // The work's additional.json records that it came from a lesson.
        assertTrue(new String(Files.readAllBytes(info.toPath())).contains("\"isFromLessons\":true"));
        Activity lessons = drawerRow(home, R.id.menu_DownloadList);
        // The lesson is deleted from the download list by long-pressing it to mark it, then
        // deleting and confirming.
        tap(lessons.findViewById(R.id.rvList), 0, true);
        AppHost.click(lessons.findViewById(R.id.menu_delete));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        Activity gallery = drawerRow(home, R.id.menu_Gallery);
        RecyclerView rv = gallery.findViewById(R.id.rvList);
        tap(rv, 0, false);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Tapping the orphaned work first asks, using the gallery_2 text.
        assertEquals(gallery.getString(R.string.gallery_2), ask.getContentView().getText().toString());
        AppHost.click(ask.getActionButton(DialogAction.NEGATIVE));
        // Cancelling opens nothing and leaves the lesson flag as it was.
        assertTrue(new String(Files.readAllBytes(info.toPath())).contains("\"isFromLessons\":true"));
        tap(rv, 0, false);
        AppHost.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // OK rewrites the flag to false before the work opens.
        assertTrue(new String(Files.readAllBytes(info.toPath())).contains("\"isFromLessons\":false"));
        Activity opened = AppHost.next(gallery);
        assertEquals(work + "/", opened.getIntent().getStringExtra("workingFolder"));
        // The work opens as a new free drawing, with the right-hand button hidden and its strokes
        // drawn.
        assertEquals(ActionSelectType.NEW, Globals.getInstance().mActionSelectType);
        assertFalse(opened.findViewById(R.id.imgbtn_right).isShown());
        assertTrue(ink(canvas(opened)) > 0);
    }

    private static Activity drawerRow(BaseActivity home, int row) throws Exception {
        // The drawer opens and closes without animation, so the row is clickable at once and the
        // next started activity is the one it opened.
        home.mDrawerLayout.openDrawer(Gravity.START, false);
        AppHost.click(home.findViewById(row));
        home.mDrawerLayout.closeDrawer(Gravity.START, false);
        AppHost.settle();
        return AppHost.next(home);
    }

    /** Draws strokes, leaves with back and keeps the work; returns its folder. */
    private static File keep(Activity draw, int strokes) throws Exception {
        // The folder names are taken before drawing, so the one new name afterwards identifies the
        // kept work.
        List<String> before = Arrays.asList(new File(IOHelper.getStudentFolder()).list());
        for (int i = 0; i < strokes; i++) {
            // Strokes start 40 pixels apart along y = 100: (40, 100), (80, 100) and so on.
            stroke(canvas(draw), 40 + 40 * i, 100);
        }
        AppHost.settle();
        draw.onBackPressed();
        AppHost.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.settle();
        for (File f : new File(IOHelper.getStudentFolder()).listFiles()) {
            if (!before.contains(f.getName())) {
                return f;
            }
        }
        // Reached when no new folder appeared under the student folder.
        throw new AssertionError("no work kept");
    }

    private static View canvas(Activity draw) {
        // The drawing view is the first child of the container.
        return ((ViewGroup) draw.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * Sends a down, five moves of 10 right and 20 down spaced 10 ms apart, and an up at (x + 50, y
     * + 100), so each stroke is a short diagonal.
     */
    private static void stroke(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 10, y + i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 50, y + 100, 0));
    }

    /** Dark pixels the view shows. */
    private static int ink(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return dark(px);
    }

    private static List<Integer> gifInks(File file) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        List<Integer> inks = new ArrayList<>();
        for (int i = 0; i < reader.getNumImages(true); i++) {
            BufferedImage img = reader.read(i);
            inks.add(dark(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth())));
        }
        return inks;
    }

    private static int dark(int[] px) {
        int n = 0;
        for (int p : px) {
            // A pixel counts when its red, green and blue sum to less than 300 and its alpha
            // exceeds 128: 0xFF202020 sums to 96 and counts, while 0x80000000 has alpha 128 and
            // does not.
            n += ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255) < 300 && (p >>> 24) > 128) ? 1 : 0;
        }
        return n;
    }

    private static void resume(Activity a) throws Exception {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
        AppHost.settle();
    }

    private static void tap(RecyclerView rv, int position, boolean longPress) throws Exception {
        // The position must already be laid out, because findViewByPosition only returns views
        // that are attached.
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Idling the main looper for a second lets the long-press timeout pass before the up
            // event arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The up keeps the down time, so both events form one gesture at the row's centre.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }
}
