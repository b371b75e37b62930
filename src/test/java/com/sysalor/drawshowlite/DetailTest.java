/*
 * Robolectric tests of the tutorial detail screen and the screens reached from it, running the app
 * through AppHost against the test server at App.BASE_URL. Each test calls home() first, then
 * opens a detail page either by tapping the tutorial's row in the home feed, open(String), or by
 * starting DetailActivity directly with a tutorial parsed from edited JSON, open(JsonObject), so
 * the page can see counts that are missing or empty. tutorial() fetches the server's list again on
 * each call, which lets a test compare counts before and after an action. Taps and pinches are
 * built as MotionEvents, and dialogs, toasts, started intents and drawable resources are read back
 * through Robolectric shadows.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysalor.drawshowlite.activity.BigPictureActivity;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.activity.DownloadListActivity;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.activity.SearchResultActivity;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tutorial detail, big picture, download and enter, and the downloads list, reached from the home feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    /** The one seeded lesson that is not built into the app (tutorial 108). */
    private static final String OWL = "Owl_20170301101010";

    /**
     * Set by home(); open() and the other helpers that start from the home screen read it, so
     * every test calls home() before them.
     */
    private Activity home;

    @Test
    public void detailShowsCountsLikeStateAndLabels() throws Exception {
        home();
        JsonObject girl = tutorial("107");
        // Records a like for the current user on the server before the page opens, so the page
        // loads already liked; girl was read before the like, so the counts compared below are the
        // ones from before it.
        server("DrawShow/mobile/uploadLike?tutorialId=107&custId=" + custId());
        Activity detail = open("107");
        assertEquals("Girl", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        assertEquals(girl.get("likeCnt").getAsString(), text(detail, R.id.praiseCount));
        assertEquals(girl.get("shareCnt").getAsString(), text(detail, R.id.shareCount));
        // The view with id favoriteCoun shows the download count.
        assertEquals(girl.get("downloadCnt").getAsString(), text(detail, R.id.favoriteCoun));
        assertEquals(R.mipmap.icon_praise, resId(detail.findViewById(R.id.praise)));
        ViewGroup labels = detail.findViewById(R.id.FLLables);
        // This tutorial has two label chips; tapping the first opens a search for its keyword
        // "people".
        assertEquals(2, labels.getChildCount());
        AppHost.click(labels.getChildAt(0).findViewById(R.id.text));
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("people", search.getStringExtra("searchKeyWords"));
    }

    @Test
    public void likeAndShareWatermarkedPicture() throws Exception {
        home();
        JsonObject before = tutorial("106");
        Activity detail = open("106");
        // A like raises the count both on the page and on the server by exactly one.
        AppHost.click(detail.findViewById(R.id.praise));
        assertEquals(String.valueOf(before.get("likeCnt").getAsInt() + 1), text(detail, R.id.praiseCount));
        assertEquals(before.get("likeCnt").getAsInt() + 1, tutorial("106").get("likeCnt").getAsInt());

        ComponentName app = shareTarget();
        // Sharing also raises the share count and writes the picture as a PNG named from the
        // tutorial's name and id into the DrawShow folder.
        AppHost.click(detail.findViewById(R.id.share));
        assertEquals(String.valueOf(before.get("shareCnt").getAsInt() + 1), text(detail, R.id.shareCount));
        File png = new File(IOHelper.getRootPath() + "DrawShow/Hydrangea106.png");
        Bitmap shared = BitmapFactory.decodeFile(png.getPath());
        Bitmap plain = CacheManager.get(detail).getAsBitmap("Hydrangea106");
        // The pixel 8 px in from the bottom-right corner differs from the cached plain picture
        // while the top-left pixel (4, 4) matches, which shows the watermark changes only the
        // corner.
        int x = shared.getWidth() - 8, y = shared.getHeight() - 8;
        assertNotEquals(plain.getPixel(x, y), shared.getPixel(x, y));
        assertEquals(plain.getPixel(4, 4), shared.getPixel(4, 4));

        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        assertEquals(1, grid.getCount());
        // performItemClick needs a row view, so one is taken from the grid's adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppHost.settle();
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(app, send.getComponent());
        // The chosen app receives the written PNG as a file Uri in EXTRA_STREAM, and the server
        // keeps a share record for tutorial 106.
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Map<String, String> log = last(AppHost.server.kept("share"));
        assertEquals("106", log.get("tutorialId"));
        assertEquals(before.get("shareCnt").getAsInt() + 1, tutorial("106").get("shareCnt").getAsInt());
    }

    @Test
    public void praiseAndShareOfATutorialWithEmptyCounts() throws Exception {
        home();
        JsonObject shark = tutorial("104");
        // A removed likeCnt and an empty shareCnt both display as "0".
        shark.remove("likeCnt");
        shark.addProperty("shareCnt", "");
        Activity detail = open(shark);
        assertEquals("0", text(detail, R.id.praiseCount));
        assertEquals("0", text(detail, R.id.shareCount));
        // With these empty counts a like leaves the count at "0", while a share counts up from 0
        // to 1.
        AppHost.click(detail.findViewById(R.id.praise));
        assertEquals("0", text(detail, R.id.praiseCount));
        AppHost.click(detail.findViewById(R.id.share));
        assertEquals("1", text(detail, R.id.shareCount));

        // The same empty like count is checked again, this time with the like sent from the
        // big-picture screen opened over the detail page.
        JsonObject whale = tutorial("103");
        whale.addProperty("likeCnt", "");
        detail = open(whale);
        AppHost.click(detail.findViewById(R.id.lessonPic));
        AppHost.click(AppHost.next(detail).findViewById(R.id.praise));
        assertEquals("0", text(detail, R.id.praiseCount));
    }

    @Test
    public void reportNeedsReasonTextAndValidMailAndSourceDetailsShow() throws Exception {
        home();
        Activity detail = open("107");
        // menu() opens the "more" popup and returns the report dialog that its entry shows.
        MaterialDialog report = (MaterialDialog) menu(detail, R.id.report);
        View send = report.getActionButton(DialogAction.POSITIVE);
        // Send stays disabled until a reason is chosen and a message is typed; a reason alone is
        // not enough.
        assertFalse(send.isEnabled());
        ((RadioButton) report.findViewById(R.id.rb7)).setChecked(true);
        assertFalse(send.isEnabled());
        ((EditText) report.findViewById(R.id.edittext_message)).setText("Wrong colours");
        assertTrue(send.isEnabled());
        EditText mail = (EditText) report.findViewById(R.id.edittext_mail);
        // An empty mail and a malformed mail are both refused with their own toast, and the dialog
        // stays open.
        mail.setText("");
        AppHost.click(send);
        assertEquals(detail.getString(R.string.report_8), ShadowToast.getTextOfLatestToast());
        mail.setText("not-a-mail");
        AppHost.click(send);
        assertEquals(detail.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        mail.setText("reader@example.com");
        // With the request made to fail through FeedbackTest.failing, a failure toast appears and
        // the dialog stays open for a retry.
        FeedbackTest.failing(send);
        assertEquals(detail.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        // A successful send closes the dialog and shows report_tips.
        AppHost.click(send);
        assertEquals(detail.getString(R.string.report_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
        Map<String, String> kept = last(AppHost.server.kept("report"));
        assertEquals("107", kept.get("tutorialId"));
        assertEquals("reader@example.com", kept.get("email"));
        // The kept content is the chosen reason's text, two spaces, then the typed message.
        assertEquals(detail.getString(R.string.report_7) + "  Wrong colours", kept.get("content"));

        // The source entry shows the author and the creation date formatted as month-day-year.
        Dialog source = menu(detail, R.id.detail);
        assertEquals("Dan", ((TextView) source.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("03-16-2017", ((TextView) source.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void bigPictureZoomsSavesLikesAndReports() throws Exception {
        home();
        int likes = tutorial("105").get("likeCnt").getAsInt();
        Activity detail = open("105");
        // With the cached picture lost, saving fails and says so.
        Bitmap picture = CacheManager.get(detail).getAsBitmap("Car105");
        // With the cache entry replaced by an empty string the picture cannot be saved: the
        // big-picture screen shows bigpic_2.
        CacheManager.get(detail).put("Car105", "");
        AppHost.click(detail.findViewById(R.id.lessonPic));
        Activity none = AppHost.next(detail);
        AppHost.click(none.findViewById(R.id.download));
        assertEquals(none.getString(R.string.bigpic_2), ShadowToast.getTextOfLatestToast());
        Dialog shown = ShadowDialog.getLatestDialog();
        AppHost.click(none.findViewById(R.id.share));
        // The newest dialog is still the one from before, so share opens nothing when there is no
        // picture.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        none.finish();
        // With the picture restored, the big-picture screen is opened again.
        CacheManager.get(detail).put("Car105", picture);
        AppHost.click(detail.findViewById(R.id.lessonPic));
        Activity big = AppHost.next(detail);
        assertEquals(BigPictureActivity.class, big.getClass());
        // The pinch is sent to the pager and must zoom the PhotoView inside it past 1.2×.
        pinch(big.findViewById(R.id.vp_imgs));
        assertTrue(((PhotoView) big.findViewById(R.id.photoView)).getScale() > 1.2f);

        // Saving writes Car105.png to the DrawShow folder, shows bigpic_1 and sends a broadcast
        // whose data is that file's Uri.
        AppHost.click(big.findViewById(R.id.download));
        File png = new File(IOHelper.getRootPath() + "DrawShow/Car105.png");
        assertTrue(png.length() > 0);
        assertEquals(big.getString(R.string.bigpic_1), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(png), sent.get(sent.size() - 1).getData());

        // A like from the big picture switches its icon, updates the server, and also updates the
        // count on the detail page underneath.
        AppHost.click(big.findViewById(R.id.praise));
        assertEquals(R.mipmap.like_selected, resId(big.findViewById(R.id.praise)));
        assertEquals(likes + 1, tutorial("105").get("likeCnt").getAsInt());
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.praiseCount));

        // Share opens a dialog here, and the report dialog from this screen shows the rb5 reason.
        AppHost.click(big.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog report = (MaterialDialog) menu(big, R.id.report);
        assertEquals(View.VISIBLE, report.findViewById(R.id.rb5).getVisibility());
    }

    @Test
    public void enterDownloadsLessonThenOpensItAsStudent() throws Exception {
        home();
        Activity detail = open("108");
        // A tutorial not yet on the device shows the unliked praise icon and the download form of
        // the Enter button.
        assertEquals(R.mipmap.icon_praise1, resId(detail.findViewById(R.id.praise)));
        assertEquals(R.mipmap.icon_enter_download, resId(detail.findViewById(R.id.enter)));
        // The user cancels a download still under way (held back here): its wake lock goes too.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        AppHost.click(detail.findViewById(R.id.enter));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancle));
        AppHost.settle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowPausedAsyncTask.reset();
        int downloads = tutorial("108").get("downloadCnt").getAsInt();
        // This time the download runs to the end: the progress dialog shows 100% and the
        // downloaded state.
        AppHost.click(detail.findViewById(R.id.enter));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progressText)).getText().toString());
        assertEquals(detail.getString(R.string.tutorial_downloaded), ((TextView) progress.findViewById(R.id.stateText)).getText().toString());
        // The lesson is unpacked to the download folder under its file name, a ".108" entry is
        // saved, the server's download count goes up by one and Enter loses its download icon.
        String lesson = IOHelper.getDownloadFolder() + OWL + "/";
        assertTrue(new File(lesson + "record/states.txt").isFile());
        assertTrue(new File(IOHelper.getDownloadedTutorialsFolder() + ".108").isFile());
        assertEquals(downloads + 1, tutorial("108").get("downloadCnt").getAsInt());
        assertEquals(R.mipmap.icon_enter, resId(detail.findViewById(R.id.enter)));

        // Enter in the dialog starts drawing with the lesson's path and id 108, and sets the
        // global mode to STUDENT.
        AppHost.click(progress.findViewById(R.id.enter));
        Intent draw = shadowOf(detail).getNextStartedActivity();
        assertEquals(lesson, draw.getStringExtra("tutorialPath"));
        assertEquals(108, draw.getIntExtra("tutorialId", 0));
        assertEquals(ActionSelectType.STUDENT, Globals.getInstance().mActionSelectType);
        Activity drawing = AppHost.start(draw);
        assertEquals(DrawActivity.class, drawing.getClass());
        // The drawing screen stays open, so it accepted the downloaded lesson.
        assertFalse(drawing.isFinishing());

        // Now on the device: Enter opens it with no download.
        Activity again = open("108");
        assertEquals(R.mipmap.icon_enter, resId(again.findViewById(R.id.enter)));
        // Clearing the shadow's dialogs lets assertNull prove that Enter shows no dialog once the
        // lesson is on the device.
        ShadowDialog.reset();
        AppHost.click(again.findViewById(R.id.enter));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(lesson, shadowOf(again).getNextStartedActivity().getStringExtra("tutorialPath"));
    }

    @Test
    public void downloadsListOpensMarksAndDeletesLessons() throws Exception {
        home();
        // The lesson on the device as a finished download leaves it: its folder and its saved entry.
        String lesson = IOHelper.getDownloadFolder() + OWL + "/";
        // Recreates a finished download by hand: the lesson's record folder and a JSON entry with
        // the id, name and folder name that the list reads.
        new File(lesson + "record").mkdirs();
        File saved = new File(IOHelper.getDownloadedTutorialsFolder() + ".108");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), ("{\"id\":\"108\",\"name\":\"Owl\",\"fileName\":\"" + OWL + "\"}").getBytes(StandardCharsets.UTF_8));

        BaseActivity main = (BaseActivity) home;
        // The Downloads entry sits in the navigation drawer, which is opened and closed without
        // animation around the click.
        main.mDrawerLayout.openDrawer(Gravity.START, false);
        AppHost.click(home.findViewById(R.id.menu_DownloadList));
        main.mDrawerLayout.closeDrawer(Gravity.START, false);
        AppHost.settle();
        Activity list = AppHost.next(home);
        assertEquals(DownloadListActivity.class, list.getClass());
        RecyclerView rv = list.findViewById(R.id.rvList);
        // The list has one row, titled from the saved entry's name.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Owl", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.textview_item_name)).getText().toString());

        // A plain tap opens the lesson as a student, with the same path as a download.
        tap(rv, 0, false);
        Intent draw = shadowOf(list).getNextStartedActivity();
        assertEquals(lesson, draw.getStringExtra("tutorialPath"));
        assertEquals(ActionSelectType.STUDENT, Globals.getInstance().mActionSelectType);

        // Delete with no row marked only shows a custom toast, whose text is read from its own
        // view.
        shadowOf(list).clickMenuItem(R.id.menu_delete);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_collectSuccess);
        assertEquals(list.getString(R.string.download_list_1), toast.getText().toString());
        // A long press marks the row; Delete then asks for confirmation, and OK removes both the
        // lesson folder and its entry, empties the list and shows the empty view.
        tap(rv, 0, true);
        assertEquals(View.VISIBLE, rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.delete_markView).getVisibility());
        shadowOf(list).clickMenuItem(R.id.menu_delete);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertFalse(new File(lesson).exists());
        assertFalse(saved.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }

    // ---- helpers ----

    /** The app's start. */
    private void home() throws Exception {
        home = AppHost.home();
    }

    /** Taps the tutorial with this id in the home feed's first list and returns its detail page. */
    private Activity open(String id) throws Exception {
        RecyclerView rv = home.findViewById(R.id.RecyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // Searches the adapter by id; the id must be in the feed's loaded items.
        int position = 0;
        while (!id.equals(((TutorialsBean.ListBean) adapter.getItem(position)).getId())) {
            position++;
        }
        // Scrolls first because tap() needs the row's view from the layout manager, which exists
        // only for rows on screen.
        rv.scrollToPosition(position);
        AppHost.settle();
        tap(rv, position, false);
        // AppHost.next(home) gives the activity that home started.
        return AppHost.next(home);
    }

    /** The detail page of the tutorial as a list has it, opened as the lists open it. */
    private Activity open(JsonObject listed) throws Exception {
        // Uses the same extras the lists pass, so the page gets the edited JSON converted to a
        // ListBean by Gson.
        Intent intent = new Intent(home, DetailActivity.class);
        intent.putExtra("IsSubmit", false);
        intent.putExtra("TutorialBean", new Gson().fromJson(listed, TutorialsBean.ListBean.class));
        intent.putExtra("prePageName", ((BaseActivity) home).pageName);
        return AppHost.start(intent);
    }

    /** Opens the page's "more" window, clicks one of its entries and returns the dialog it shows. */
    private static Dialog menu(Activity activity, int entry) throws Exception {
        AppHost.click(activity.findViewById(R.id.dots));
        // The entries are in the newest popup window, which the dots button has just opened.
        AppHost.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
        return ShadowDialog.getLatestDialog();
    }

    /** An app on the device that takes images. */
    static ComponentName shareTarget() throws Exception {
        // The activity is registered first so the filter has an activity to attach to; the result
        // is the only image sender the share dialog can list.
        ComponentName app = new ComponentName("org.example.paint", "org.example.paint.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        return app;
    }

    private static int custId() {
        // The current user's id, sent with the like so the server records it for that user.
        return App.getInstance().getsUser().getCustId();
    }

    private static String server(String path) throws Exception {
        // The \A delimiter makes Scanner return the whole response as one token;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(App.BASE_URL + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The tutorial as the server has it now. */
    private static JsonObject tutorial(String id) throws Exception {
        // Reads one page of up to 100 tutorials and fails the test with an AssertionError if the
        // id is not in it.
        JsonObject page = new JsonParser().parse(server("DrawShow/mobile/tutorial/getTutorials?pageSize=100")).getAsJsonObject();
        for (JsonElement t : page.getAsJsonArray("list")) {
            if (id.equals(t.getAsJsonObject().get("id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("no tutorial " + id);
    }

    private static Map<String, String> last(List<Map<String, String>> kept) {
        // Kept records are appended, so the last one comes from the most recent action.
        return kept.get(kept.size() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(ImageView view) {
        // The drawable's shadow records the resource it was created from, so icons are compared by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A tap (or long press) on a list row, a second apart from the last so no two make a double tap. */
    static void tap(RecyclerView rv, int position, boolean longPress) throws Exception {
        // Idles the main looper one second before each tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = rv.getLayoutManager().findViewByPosition(position);
        int[] r = new int[2], l = new int[2];
        row.getLocationOnScreen(r);
        rv.getLocationOnScreen(l);
        // The row centre is taken in screen coordinates; offsetLocation then shifts it by the
        // list's screen origin, because dispatchTouchEvent expects list-local points. Example: a
        // row at screen y 300, 100 px high, in a list at screen y 200 gives y 350, sent as 150.
        float x = r[0] + row.getWidth() / 2f, y = r[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        down.offsetLocation(-l[0], -l[1]);
        rv.dispatchTouchEvent(down);
        if (longPress) {
            // A second between down and up lets the long-press callback run before the up event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        up.offsetLocation(-l[0], -l[1]);
        rv.dispatchTouchEvent(up);
        AppHost.settle();
    }

    /** Two fingers moving apart from the middle of the view. */
    static void pinch(View view) throws Exception {
        // Pointer 1 is given id 1, and second puts pointer index 1 into the POINTER_DOWN and
        // POINTER_UP actions. Fingers start 20 px either side of the centre and move out 15 px per
        // step for 10 steps, to 170 px (20 + 10 × 15), so their distance grows from 40 to 340 px.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, props, 1, cx, cy, 20));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | second, props, 2, cx, cy, 20));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, props, 2, cx, cy, 20 + i * 15));
        }
        view.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_POINTER_UP | second, props, 2, cx, cy, 170));
        view.dispatchTouchEvent(event(t + 240, MotionEvent.ACTION_UP, props, 1, cx, cy, 170));
        AppHost.settle();
    }

    private static MotionEvent event(long t, int action, MotionEvent.PointerProperties[] props, int count, float cx, float cy, float half) {
        // Both coordinates are always set; count decides how many are used, so the single-pointer
        // DOWN and UP use only the left finger at cx − half.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = cx - half;
        coords[0].y = cy;
        coords[1].x = cx + half;
        coords[1].y = cy;
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
