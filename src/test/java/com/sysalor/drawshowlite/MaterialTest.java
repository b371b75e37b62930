/*
 * Robolectric tests that drive the material library screens through AppHost, the shared harness
 * that starts activities, clicks views, settles the main looper and controls the test server. The
 * first test goes from the home drawer into the library grid. It checks that a tap raises the
 * server's download count, saves the picture, and starts DrawActivity with a MaterialType extra of
 * 3 for library items, 1 for gallery picks and 2 for camera shots. The second opens the library
 * from a drawing's background button, where a pick comes back as a result instead, and then checks
 * load-more failure and retry. The third opens the picture list behind a banner page.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.activity.MaterialGroupActivity;
import com.sysalor.drawshowlite.activity.MaterialibraryActivity;
import com.sysalor.drawshowlite.activity.SinglePictureActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.io.IOHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Material library and single picture (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    @Test
    public void libraryFromDrawerOpensDrawingWithMaterialOrGroupPick() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        Activity lib = drawerRow(home, R.id.menu_MaterialLibrary);
        assertTrue(lib instanceof MaterialibraryActivity);
        RecyclerView grid = lib.findViewById(R.id.RecyclerView);
        // Rows 0 and 4 come from the test server's material list in the order it sends them.
        assertEquals("Sun", name(grid, 0));
        assertEquals("Star", name(grid, 4));

        // downloadCnt asks the server directly, so comparing before and after shows the tap itself
        // reported the download.
        int before = downloadCnt(201);
        tap(grid, 0);
        assertEquals(before + 1, downloadCnt(201));
        // The file must already be written to the material library folder when drawing starts; a
        // length above zero shows it was.
        File sun = new File(IOHelper.getMaterialLibraryFolder(), "material_sun.png");
        assertTrue(sun.length() > 0);
        Intent draw = shadowOf(lib).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(Uri.fromFile(sun), draw.getData());
        // Type 3 marks a library material; the gallery and camera branches below expect 1 and 2.
        assertEquals(3, draw.getIntExtra("MaterialType", 0));
        assertTrue(draw.getBooleanExtra("NeedToBottom", false));
        Activity drawing = AppHost.start(draw);
        assertTrue(drawing instanceof DrawActivity && !drawing.isFinishing());

        // Row 3 is a group, not a single material, so the tap opens MaterialGroupActivity instead
        // of a drawing.
        tap(grid, 3);
        Intent group = shadowOf(lib).getNextStartedActivity();
        assertEquals(MaterialGroupActivity.class.getName(), group.getComponent().getClassName());
        Activity groupScreen = AppHost.start(group);
        RecyclerView frames = groupScreen.findViewById(R.id.RecyclerView);
        assertEquals("Blue frame", name(frames, 1));
        before = downloadCnt(212);
        tap(frames, 1);
        assertEquals(before + 1, downloadCnt(212));
        // Inside a group, a pick finishes the group screen and returns the file as a result rather
        // than starting a drawing.
        assertTrue(groupScreen.isFinishing());
        Intent picked = shadowOf(groupScreen).getResultIntent();
        assertEquals(Uri.fromFile(new File(IOHelper.getMaterialLibraryFolder(), "material_frame_blue.png")), picked.getData());
        // The group's result is delivered to the library's onActivityResult, which must start
        // drawing with the same Uri and type 3.
        shadowOf(lib).receiveResult(group, Activity.RESULT_OK, picked);
        draw = shadowOf(lib).getNextStartedActivity();
        assertEquals(picked.getData(), draw.getData());
        assertEquals(3, draw.getIntExtra("MaterialType", 0));

        // Earlier starts are emptied from the queue so the next read sees only what the photo menu
        // item starts.
        drain(lib);
        shadowOf(lib).clickMenuItem(R.id.photo);
        Intent pick = shadowOf(lib).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick carries no data and must start nothing.
        shadowOf(lib).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(lib).getNextStartedActivity());
        shadowOf(lib).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sun)));
        draw = shadowOf(lib).getNextStartedActivity();
        assertEquals(Uri.fromFile(sun), draw.getData());
        assertEquals(1, draw.getIntExtra("MaterialType", 0));

        // Registering Media under the media store authority routes the camera branch's media store
        // call to Media.call, which records the path the app chose for the photo.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(lib).clickMenuItem(R.id.camera);
        Intent camera = shadowOf(lib).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // By now the camera click must have reached Media.call, so scanned holds the photo path; a
        // real 40x30 PNG is written there before the result arrives.
        Uri photo = Uri.fromFile(new File(Media.scanned));
        try (FileOutputStream out = new FileOutputStream(Media.scanned)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result has no data Intent, so the draw Intent can only take its Uri from the
        // app's own photo file; type 2 marks a camera shot.
        shadowOf(lib).receiveResult(camera, Activity.RESULT_OK, null);
        draw = shadowOf(lib).getNextStartedActivity();
        assertEquals(photo, draw.getData());
        assertEquals(2, draw.getIntExtra("MaterialType", 0));
        assertTrue(AppHost.start(draw) instanceof DrawActivity);
    }

    /**
     * Opened from a drawing with isFromDraw set, the library returns the pick to the drawing
     * instead of starting a new one.
     */
    @Test
    public void drawingsBackgroundButtonGetsTheMaterialBack() throws Exception {
        Activity home = AppHost.home();
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        Activity drawing = AppHost.next(home);
        AppHost.click(drawing.findViewById(R.id.btn_bg));
        Intent open = shadowOf(drawing).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isFromDraw", false));
        Activity lib = AppHost.start(open);
        // Row 1 is the cloud material.
        tap((RecyclerView) lib.findViewById(R.id.RecyclerView), 1);
        assertTrue(lib.isFinishing());
        Intent result = shadowOf(lib).getResultIntent();
        assertEquals(Uri.fromFile(new File(IOHelper.getMaterialLibraryFolder(), "material_cloud.png")), result.getData());
        assertEquals(3, result.getIntExtra("MaterialType", 0));
        shadowOf(drawing).receiveResult(open, Activity.RESULT_OK, result);
        assertFalse(drawing.isFinishing());

        // pulled down to reload; the network fails once page 1 is back, before load-more asks for page 2
        lib = AppHost.start(open);
        final RecyclerView grid = lib.findViewById(R.id.RecyclerView);
        // The observer fires on the first full data change after the refresh, when page 1 has
        // arrived. It unregisters itself so it runs only once and takes the server down before
        // load-more asks for page 2.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                grid.getAdapter().unregisterAdapterDataObserver(this);
                AppHost.server.down(true);
            }
        });
        // The finally block brings the server back even if settling throws, so later tests find it
        // running.
        try {
            ((SwipeRefreshLayout.OnRefreshListener) ((AppCompatActivity) lib).getSupportFragmentManager().findFragmentById(R.id.FrameLayout)).onRefresh();
            AppHost.settle();
        } finally {
            AppHost.server.down(false);
        }
        assertEquals("Sun", name(grid, 0));
        // The failed page 2 leaves page 1 in place. Clicking the footer retries with the server
        // up, and the server has no page 2, so the end view shows.
        View failed = lib.findViewById(R.id.load_more_fail);
        assertEquals(View.VISIBLE, failed.getVisibility());
        AppHost.click((View) failed.getParent());
        assertEquals(View.VISIBLE, lib.findViewById(R.id.load_more_end).getVisibility());
    }

    @Test
    public void bannerPictureItemShowsItsPictures() throws Exception {
        Activity home = AppHost.home();
        // Advances the main looper's clock by two seconds so delayed posts queued by the home
        // screen run before the banner is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The banner's first child is its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // Jumps to page 2 without animation so no scroll is left pending.
        banner.setCurrentItem(2, false);
        AppHost.settle();
        drain(home);
        // ViewPager children are not necessarily in page order, so the page on screen is found as
        // the child whose left edge equals the scroll offset.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                AppHost.click(banner.getChildAt(i));
            }
        }
        Activity pictures = AppHost.next(home);
        assertTrue(pictures instanceof SinglePictureActivity);
        assertEquals("Sea pictures", ((AppCompatActivity) pictures).getSupportActionBar().getTitle());
        RecyclerView list = pictures.findViewById(R.id.RecyclerView);
        // Page 2's item holds two pictures on the test server, and each must be loaded into its
        // row's ImageView.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) list.getLayoutManager().findViewByPosition(i)).getDrawable());
        }
    }

    /** Opens a drawer row; nothing draws frames here, so the drawer's slide is ended at once. */
    static Activity drawerRow(BaseActivity home, int row) throws Exception {
        // The queue is drained first so the peek at the end sees only what the row started.
        drain(home);
        home.mDrawerLayout.openDrawer(Gravity.START, false);
        AppHost.settle();
        AppHost.click(home.findViewById(row));
        home.mDrawerLayout.closeDrawer(Gravity.START, false);
        AppHost.settle();
        // Returns null when the row started no screen; otherwise starts that screen through
        // AppHost.next.
        return shadowOf(home).peekNextStartedActivity() == null ? null : AppHost.next(home);
    }

    /**
     * Each getNextStartedActivity call removes one entry, so the empty loop runs until the queue
     * is empty.
     */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /** The host's media store: Android turns a file Uri sent to the camera into a scanned content Uri. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the value set by the provider instance the app reaches can be read by the
         * test.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Stores the path the app passes as arg and answers with a fixed content Uri under
            // EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider methods answer with null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * dispatchTouchEvent takes coordinates local to the list, so the row's screen position is made
     * relative to the list's. For example, a 200x100 row at screen (0,300) in a list at (0,100)
     * gives x=100, y=250. DOWN and UP are sent 50 ms apart, then settling lets click handlers and
     * activity starts run.
     */
    static void tap(RecyclerView rv, int position) throws Exception {
        View row = rv.getLayoutManager().findViewByPosition(position);
        int[] r = new int[2], l = new int[2];
        row.getLocationOnScreen(r);
        rv.getLocationOnScreen(l);
        float x = r[0] - l[0] + row.getWidth() / 2f, y = r[1] - l[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    /**
     * The row at position must be laid out, or findViewByPosition gives null.
     */
    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.Name)).getText().toString();
    }

    /**
     * Reads page 1 with page size 50 straight from the server, bypassing the app; the \A delimiter
     * makes the whole body one token. The search checks top-level items and one level of group
     * members, and returns -1 when the id is absent.
     */
    private static int downloadCnt(int id) throws Exception {
        String json = new Scanner(new URL(App.BASE_URL + "DrawShow/mobile/material/getMaterialList?pageNo=1&pageSize=50").openStream(), "UTF-8").useDelimiter("\\A").next();
        for (MaterialLibraryBean.ListBean m : new Gson().fromJson(json, MaterialLibraryBean.class).getList()) {
            if (m.getId() == id) return m.getDownloadCnt();
            if (m.getMaterials() != null) for (MaterialLibraryBean.ListBean g : m.getMaterials()) if (g.getId() == id) return g.getDownloadCnt();
        }
        return -1;
    }
}
