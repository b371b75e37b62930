/*
 * Robolectric tests that drive the app from its splash screen into MainActivity and check startup
 * preparation, the home feed's sections and paged lists, collecting and following against a local
 * stub server, the banner, the drawer, the main buttons, the message badge, the update dialog and
 * network changes. The tests share AppHost's server and launch helpers and the App singleton's
 * user. Three tests replace the server with a fresh one on the same port, so that later tests see
 * only its seeded data. The helpers at the bottom advance the simulated main looper, walk fragment
 * and view trees to find a named list or a text, fake finger taps, and read raw server answers so
 * that server-side state can be asserted directly.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshowlite.activity.MainActivity;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import stubs.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home feed, its lists, the drawer and MainActivity's own jobs (issue 4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Checks the first start and a restart. The splash hands off to MainActivity and finishes, the
     * three bundled lessons have thumbnails on disk, the properties file holds lite_version 10,
     * and a not-logged-in user with a positive custId exists. After a login and a simulated
     * process end, the next start finds the logged-in user again, and the marker file survives.
     */
    @Test
    public void startPreparesUserAndLessonsOnceAndFindsTheLoggedInUserAgain() throws Exception {
        Activity splash = AppHost.launch(true);
        Activity home = AppHost.pastSplash(splash);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
        String lessons = IOHelper.getTeacherFolder() + "lessons/";
        for (String lesson : new String[]{"Catbanben", "MikuYe_20160621183932", "xiuqiu 01_20160511 13058"}) {
            assertTrue(lesson, new File(lessons + lesson + "/thumbnail.fpng").exists());
        }
        Properties version = new Properties();
        try (InputStream in = new FileInputStream(lessons + "kidsinfo.properties")) {
            version.load(in);
        }
        assertEquals("10", version.getProperty("lite_version"));
        assertTrue(App.getInstance().getsUser().getCustId() > 0);
        assertFalse(App.getInstance().getsUser().isLogined());

        // settle is called so that the login has completed and stored the user before the
        // simulated restart.
        DsApi.getInstance().login(null, 1, "anna@example.com", "drawing1", null, null, null, new SubscriberCallBack<>());
        AppHost.settle();
        // The marker goes inside the lessons folder, so its survival after the second start is
        // what the final assertion takes as "not unzipped again".
        assertTrue(new File(lessons + "mark").createNewFile());
        // Clearing the singleton means the user asserted below must come from what the login
        // stored, not from memory.
        App.getInstance().setsUser(null); // the process ends
        AppHost.pastSplash(AppHost.launch(true));
        User user = App.getInstance().getsUser();
        assertTrue(user.isLogined());
        assertEquals(1, user.getCustId());
        assertEquals("Anna", user.getNickName());
        assertTrue("same version: not unzipped again", new File(lessons + "mark").exists());
    }

    /**
     * Three ways the splash must stop: a denied permission, Cancel on the rationale dialog, and a
     * recreate during the delay.
     */
    @Test
    public void deniedPermissionToastsAndCloses() throws Exception {
        Activity splash = AppHost.launch(false);
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Five simulated seconds is long enough for any delayed hand-off from the splash to have
        // run.
        wait(5);
        // Drains every intent the splash started; any of them naming MainActivity fails the test.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        }

        // With a rationale due, Cancel on the explanation closes as a denial does.
        Application app = RuntimeEnvironment.getApplication();
        // With a rationale due, the launch shows an explanation dialog, and its negative button is
        // pressed below.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Started from the package's launcher intent, the same entry point the device uses.
        Activity asked = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(asked.isFinishing());
        // Reset so that the third part's launch does not show the explanation dialog again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);

        // A splash turned within its delay moves on from its new instance only, not from the destroyed one.
        Activity turned = AppHost.launch(true);
        turned.recreate();
        wait(5);
        // Only the destroyed instance's shadow is checked; a hand-off it had posted before
        // recreate would show up here as a MainActivity intent.
        for (Intent next; (next = shadowOf(turned).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    /**
     * The home page loads within two simulated seconds, has three tabs, and every named section
     * holds data rows. The second and third tabs load their own lists once selected.
     */
    @Test
    public void homeFeedShowsEveryComponentAndTab() throws Exception {
        Activity home = AppHost.home();
        wait(2);
        assertEquals(View.GONE, home.findViewById(R.id.loadingPage).getVisibility());
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
        // section throws when no shown fragment carries the name, and rows ignores footers, so
        // each name must be a visible list with at least one real item.
        for (String name : new String[]{"New lessons", "Popular", "Categories", "Pick a theme", "Top downloads", "Easy lessons", "All lessons"}) {
            assertTrue(name, rows(section(home, name)) > 0);
        }
        assertEquals("3 banners and 2 wrap pages", 5, all(home.findViewById(R.id.banner), ViewPager.class).get(0).getAdapter().getCount());

        // Each page change gets a wait so that the newly selected fragment can load its data
        // before its views are read.
        ViewPager pages = home.findViewById(R.id.ViewPager);
        pages.setCurrentItem(1);
        wait(2);
        // The categories page carries its own TabLayout, the first one found in the page's view
        // tree.
        assertEquals(4, all(current(pages), TabLayout.class).get(0).getTabCount());
        assertTrue(rows(section(home, "All categories")) > 0);
        pages.setCurrentItem(2);
        wait(2);
        assertTrue(rows(section(home, "Popular artists")) > 0);
    }

    /**
     * With the server stopped and no active network, the home still builds its three tabs, shows
     * the offline bar, and lists the seven built-in lessons from local files. Its "See more" list
     * shows them only once.
     */
    @Test
    public void offlineHomeShowsTheAssetMenuAndBuiltInLessons() throws Exception {
        Server server = AppHost.server();
        // The port is kept so that the server restarted in finally answers at the same address as
        // before.
        int port = server.port();
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, while the stopped server makes
        // any request that still goes out fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            Activity home = AppHost.home();
            wait(2);
            assertEquals(3, ((TabLayout) home.findViewById(R.id.TabLayout)).getTabCount());
            assertEquals(View.VISIBLE, current(home.findViewById(R.id.ViewPager)).findViewById(R.id.netbar).getVisibility());
            RecyclerView easy = section(home, "Easy lessons");
            assertEquals(7, rows(easy));
            for (int i = 0; i < 7; i++) {
                // Every one of the seven items must point to a thumbnail file that exists locally.
                assertTrue(new File(item(easy, i).getThumbnailPath()).exists());
            }
            AppHost.click(find(easy, "See more"));
            RecyclerView more = AppHost.next(home).findViewById(R.id.RecyclerView);
            wait(1);
            // A doubled built-in set would show as 14 rows here.
            assertEquals("the built-in lessons once", 7, rows(more));
        } finally {
            // Assigning AppHost.server makes the new server the shared one for the tests that
            // follow.
            AppHost.server = Server.start(port);
        }
    }

    /**
     * "See more" opens a titled list, a direct refresh reloads it, a category tile opens that
     * category's list, and a lesson row starts DetailActivity carrying the tapped bean.
     */
    @Test
    public void seeMoreOpensAPagedListAndCategoriesAndLessonsOpenTheirScreens() throws Exception {
        Activity home = AppHost.home();
        wait(2);
        AppHost.click(find(section(home, "Easy lessons"), "See more"));
        Activity list = AppHost.next(home);
        assertEquals("Easy lessons", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        wait(1);
        RecyclerView rv = list.findViewById(R.id.RecyclerView);
        assertEquals(3, rows(rv));
        // The end footer is visible once the adapter has stopped asking for pages after page 2
        // came back empty.
        assertEquals("page 2 was empty", View.VISIBLE, list.findViewById(R.id.load_more_end).getVisibility());
        TutorialsBean.ListBean before = item(rv, 0);
        // what the list's pull-down gesture calls
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.FrameLayout)).onRefresh();
        wait(1);
        // Identity comparison: a reload builds new bean objects, so the same reference would mean
        // the list was not fetched again.
        assertTrue("reloaded", before != item(rv, 0));
        assertEquals(3, rows(rv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_end).getVisibility());

        RecyclerView categories = section(home, "Categories");
        // Position 1 of the categories row is the category asserted below by its toolbar title.
        tap(categories.getLayoutManager().findViewByPosition(1));
        Activity sub = AppHost.next(home);
        assertEquals("Sea", ((Toolbar) sub.findViewById(R.id.toolbar)).getTitle().toString());
        wait(1);
        RecyclerView lessons = sub.findViewById(R.id.RecyclerView);
        assertNotNull(find(lessons, "Shark"));
        tap(lessons.getLayoutManager().findViewByPosition(0));
        Intent detail = shadowOf(sub).getNextStartedActivity();
        assertEquals(".activity.DetailActivity", detail.getComponent().getShortClassName());
        // The detail intent must carry the tapped row's bean under the "TutorialBean" key;
        // matching ids prove it is that row's bean.
        assertEquals(item(lessons, 0).getId(), ((TutorialsBean.ListBean) detail.getSerializableExtra("TutorialBean")).getId());
    }

    /**
     * Two paged-list rules. An empty first response still stops the spinner. A page that fails
     * after a refresh can be asked again through the fail footer. With ten extra lessons, Easy
     * holds 13 and All holds 18, which matches 12 rows on page 1 plus 1 or 6 rows on page 2.
     */
    @Test
    public void aFailedPageIsAskedAgainAndAnEmptyPageStopsTheSpinner() throws Exception {
        Activity home = AppHost.home();
        wait(2);
        AppHost.click(find(section(home, "Top downloads"), "See more"));
        Activity top = AppHost.next(home);
        wait(1);
        // Zero data rows with the spinner off shows that an empty response still ends the refresh.
        assertEquals("the list starts at page 2, which is empty", 0, rows(top.findViewById(R.id.RecyclerView)));
        assertFalse(((SwipeRefreshLayout) top.findViewById(R.id.SwipeRefreshLayout)).isRefreshing());

        addEasyLessons(10);
        String[] lists = {"Easy lessons", "All lessons"};
        int[] all = {13, 18};
        for (int n = 0; n < lists.length; n++) {
            AppHost.click(find(section(home, lists[n]), "See more"));
            Activity list = AppHost.next(home);
            wait(1);
            final RecyclerView rv = list.findViewById(R.id.RecyclerView);
            // For "Easy lessons", 13 rows means 12 from page 1 plus 1 from page 2, both loaded
            // before the refresh below.
            assertEquals(all[n], rows(rv));
            // pulled down to reload; the network fails once page 1 is back, before load-more asks for page 2
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    rv.getAdapter().unregisterAdapterDataObserver(this);
                    AppHost.server.down(true);
                }
            });
            try {
                ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.FrameLayout)).onRefresh();
                wait(1);
            } finally {
                // The finally block brings the server back even if the refresh throws, so that the
                // retry click below can succeed.
                AppHost.server.down(false);
            }
            // 12 rows means only page 1 is back, which confirms that the page-2 request failed.
            assertEquals(12, rows(rv));
            View failed = list.findViewById(R.id.load_more_fail);
            assertEquals(lists[n], View.VISIBLE, failed.getVisibility());
            // The clickable view is the fail text's parent, the load-more footer itself.
            AppHost.click((View) failed.getParent());
            wait(1);
            // The retry restores the full count, for example 12 + 1 = 13 for "Easy lessons".
            assertEquals(lists[n] + ": page 2 asked again", all[n], rows(rv));
        }
        // The tests that follow find the seeded lessons alone.
        int port = AppHost.server().port();
        AppHost.server().stop();
        AppHost.server = Server.start(port);
    }

    /**
     * Collecting needs a login. After registering, collecting and following change the server's
     * lists, and a second tap on a collected item removes it. A failed network call, a refused
     * collect, or a stopped server each leaves the label and the bean unchanged.
     */
    @Test
    public void collectAndFollowNeedALoginAndChangeTheServer() throws Exception {
        Activity home = AppHost.home();
        wait(2);
        RecyclerView ranking = section(home, "Top downloads");
        tap(ranking.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_follow));
        // No user is logged in at this point, so the collect tap is refused with a login prompt.
        assertEquals("Please log in first", toast());

        // System.nanoTime makes the email unique on each run, so the registration does not clash
        // with an account already on the server.
        DsApi.getInstance().regist(null, "Collector", "collector" + System.nanoTime() + "@example.com", "drawing9", new SubscriberCallBack<>());
        AppHost.settle();
        // The query is read straight from the server to confirm that each collect or remove
        // reached it, using the custId of the user just registered.
        String collects = "mobile/custCollect/getCollects?type=0&pageNo=1&pageSize=50&custId=" + App.getInstance().getsUser().getCustId();
        tap(ranking.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_follow));
        assertEquals("Added to your collection", toast());
        assertEquals("Collected", text(ranking.getLayoutManager().findViewByPosition(0), R.id.tv_follow));
        assertTrue(get(collects).contains("\"name\":\"" + item(ranking, 0).getName() + "\""));

        RecyclerView grid = section(home, "Popular");
        // The row view is kept in a variable because it is reused after the server stops, in the
        // last block.
        View first = grid.getLayoutManager().findViewByPosition(0);
        String name = "\"name\":\"" + item(grid, 0).getName() + "\"";
        tap(first.findViewById(R.id.ll_collect));
        assertTrue(get(collects).contains(name));
        // A second tap on the same collect control toggles it back, which both the toast and the
        // server's list must show.
        tap(first.findViewById(R.id.ll_collect));
        assertEquals("Removed from your collection", toast());
        assertFalse(get(collects).contains(name));

        ((ViewPager) home.findViewById(R.id.ViewPager)).setCurrentItem(2);
        wait(2);
        RecyclerView users = section(home, "Popular artists");
        tap(users.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_follow));
        assertEquals("You now follow this user", toast());
        String friends = get("mobile/custFriends/getFriends?type=0&pageNo=1&pageSize=50&custId=" + App.getInstance().getsUser().getCustId());
        assertTrue(friends.contains("\"userName\":\"" + text(users.getLayoutManager().findViewByPosition(0), R.id.tvUserName) + "\""));

        // An unfollow that fails on the network leaves the user followed.
        AppHost.server.down(true);
        try {
            tap(users.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_follow));
        } finally {
            AppHost.server.down(false);
        }
        assertEquals(home.getString(R.string.followed), text(users.getLayoutManager().findViewByPosition(0), R.id.tv_follow));

        ((ViewPager) home.findViewById(R.id.ViewPager)).setCurrentItem(0);
        wait(2);
        // Deleting the tutorial behind row 1 on the server makes its collect request fail, and the
        // label must stay "Collect".
        AppHost.server().removeTutorial(Integer.parseInt(item(ranking, 1).getId()));
        tap(ranking.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_follow));
        assertEquals("refused", "Collect", text(ranking.getLayoutManager().findViewByPosition(1), R.id.tv_follow));
        // The restart below also gives the following tests the seeded lessons again.
        int port = AppHost.server().port();
        AppHost.server().stop();
        try {
            // With the server stopped, collect taps on ranking row 2 and on the grid's first row
            // must roll back the bean's favorite flag, the label and the icon.
            tap(ranking.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_follow));
            assertFalse(item(ranking, 2).isFavorited());
            assertEquals("Collect", text(ranking.getLayoutManager().findViewByPosition(2), R.id.tv_follow));
            tap(first.findViewById(R.id.ll_collect));
            assertFalse(item(grid, 0).isFavorited());
            assertTrue(shows(first.findViewById(R.id.NIVPraisedOrFavorite), R.mipmap.favorite1));
        } finally {
            AppHost.server = Server.start(port);
        }
    }

    /**
     * Each of the three banners opens its own kind of target. The first opens ListActivity, the
     * second opens SinglePictureActivity, and the third starts a view intent whose data is a link.
     */
    @Test
    public void bannerOpensAListAPictureOrALinkByItemType() throws Exception {
        Activity home = AppHost.home();
        wait(2);
        ViewPager banner = all(home.findViewById(R.id.banner), ViewPager.class).get(0);
        List<String> opened = new ArrayList<>();
        // Positions 1 to 3 of the five-page adapter, leaving out the first and the last, which the
        // home test counts as wrap pages.
        for (int position = 1; position <= 3; position++) {
            banner.setCurrentItem(position, false);
            // setCurrentItem without smooth scroll jumps straight to the page; settle lets the
            // layout finish before the visible child is found.
            AppHost.settle();
            for (int i = 0; i < banner.getChildCount(); i++) {
                // The child whose left edge equals the pager's scroll offset is the page in view,
                // so only that banner is clicked.
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                    AppHost.click(banner.getChildAt(i));
                }
            }
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Component intents are recorded by short class name, and link intents, which have no
            // component, by their data URI.
            opened.add(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString());
        }
        assertEquals(".activity.ListActivity", opened.get(0));
        assertEquals(".activity.SinglePictureActivity", opened.get(1));
        assertEquals("https://example.com/drawing-tips", opened.get(2));
    }

    /**
     * The drawer header shows the nickname, and each row opens its screen. The Pro row opens the
     * URI in the googleplay_pro string, and Feedback and About open dialogs. Once logged in, the
     * header opens profile editing instead of login.
     */
    @Test
    public void drawerShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Activity home = AppHost.home();
        assertEquals(App.getInstance().getsUser().getNickName(), text(home.findViewById(R.id.menu_Head), R.id.Head_Text));
        int[] rows = {R.id.menu_Head, R.id.menu_Home, R.id.menu_Gallery, R.id.menu_MaterialLibrary, R.id.menu_DownloadList};
        String[] screens = {".activity.LoginActivity", ".activity.MainActivity", ".activity.GalleryActivity",
                ".activity.MaterialibraryActivity", ".activity.DownloadListActivity"};
        for (int i = 0; i < rows.length; i++) {
            // fromDrawer drains earlier starts first, so the next started activity is the one this
            // row opened.
            assertEquals(screens[i], fromDrawer(home, rows[i]).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(home.getString(R.string.googleplay_pro), fromDrawer(home, R.id.menu_Pro).getNextStartedActivity().getDataString());
        fromDrawer(home, R.id.menu_Feedback);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edittext_message));
        fromDrawer(home, R.id.menu_About);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textview_ver));

        DsApi.getInstance().login(null, 1, "ben@example.com", "drawing2", null, null, null, new SubscriberCallBack<>());
        AppHost.settle();
        Intent profile = fromDrawer(home, R.id.menu_Head).getNextStartedActivity();
        assertEquals(".activity.EditProfileActivity", profile.getComponent().getShortClassName());
        // The same header row opened LoginActivity before this login and opens EditProfileActivity
        // after it.
        assertEquals(2, profile.getIntExtra("custId", 0));
    }

    /**
     * Each main button starts its screen. STUDENT is set beforehand so that the final NEW can only
     * come from one of these clicks resetting it.
     */
    @Test
    public void mainButtonsOpenDrawingMessagesAndSearch() throws Exception {
        Activity home = AppHost.home();
        int[] buttons = {R.id.FloatingActionButton, R.id.NIVMessage, R.id.NIVSearch};
        String[] screens = {".activity.DrawActivity", ".activity.MessageActivity", ".activity.SearchActivity"};
        Globals.getInstance().mActionSelectType = ActionSelectType.STUDENT;
        for (int i = 0; i < buttons.length; i++) {
            AppHost.click(home.findViewById(buttons[i]));
            assertEquals(screens[i], shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(ActionSelectType.NEW, Globals.getInstance().mActionSelectType);
    }

    /**
     * A new unread message for the registered user makes onResume switch the message icon and
     * store the unread count. Once every message is marked read on the server, the next resume
     * restores the plain icon.
     */
    @Test
    public void unreadMessagesSetTheIconAndCountOnResume() throws Exception {
        Activity home = AppHost.home();
        DsApi.getInstance().regist(null, "Reader", "reader" + System.nanoTime() + "@example.com", "drawing9", new SubscriberCallBack<>());
        AppHost.settle();
        int me = App.getInstance().getsUser().getCustId();
        AppHost.server().addMessage(me, "Hello", "A message for you");
        resume(home);
        String unread = get("message/getIsReadMessage?appType=1&custId=" + me);
        assertTrue(unread, unread.contains("\"isReaded\":\"true\""));
        assertTrue(shows(home.findViewById(R.id.NIVMessage), R.mipmap.icon_has_msg));
        // The regex keeps the digits of noReadCnt. For example, a reply containing "noReadCnt":"1"
        // gives "1", which must equal the stored MessageCount.
        assertEquals(unread.replaceAll(".*\"noReadCnt\":\"(\\d+)\".*", "$1"), String.valueOf(SpUtil.read(home, "MessageCount", 0)));

        StringBuilder ids = new StringBuilder();
        // Splitting on the id key leaves each later part starting with an id's digits. The regex
        // keeps those digits, or nothing for the first part, so ids 5 and 6 give ",5,6,".
        for (String part : get("message/getMessageList?pageNo=1&pageSize=50&custId=" + me).split("\"id\":\"")) {
            ids.append(part.replaceAll("^(\\d+)?.*", "$1")).append(',');
        }
        get("message/uploadReadedMessage?custId=" + me + "&messageIds=" + ids);
        resume(home);
        assertTrue(shows(home.findViewById(R.id.NIVMessage), R.mipmap.icon_msg));
    }

    /**
     * A newer server version shows the update dialog and records the check time. A second
     * MainActivity start shortly after adds no new dialog. The finally block puts the server's
     * version back.
     */
    @Test
    public void updateDialogShowsOnceADayWhenTheServerIsNewer() throws Exception {
        AppHost.server().setLatestVersion(11);
        try {
            Activity home = AppHost.home();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // preCheckTime holds epoch milliseconds, so a check within the last 60000 ms means it
            // was just written.
            assertTrue(System.currentTimeMillis() - SpUtil.read(home, "preCheckTime", 0L) < 60000);
            int shown = ShadowDialog.getShownDialogs().size();
            AppHost.start(new Intent(home, MainActivity.class));
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            AppHost.server().setLatestVersion(1);
        }
    }

    /**
     * Losing the network shows the offline bar. Regaining it, with MainActivity reported as the
     * top task, replaces the fragment in the FrameLayout with a new one and drops the old first
     * page. After that, the first back press only toasts and the second finishes.
     */
    @Test
    public void theNetworkComingBackReloadsTheHomeAndBackTwiceExits() throws Exception {
        Activity home = AppHost.home();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
        assertEquals(View.VISIBLE, current(home.findViewById(R.id.ViewPager)).findViewById(R.id.netbar).getVisibility());
        Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
        Fragment page = ((FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.ViewPager)).getAdapter()).getItem(0);

        shadowOf(cm).setActiveNetworkInfo(online);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home, MainActivity.class);
        // The reload is tested with MainActivity reported as the top running task.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        wait(2);
        Fragment reloaded = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
        // A different, attached fragment in the FrameLayout shows that the home was rebuilt rather
        // than refreshed in place.
        assertTrue(reloaded != shown && reloaded.isAdded());
        assertFalse(page.isAdded());
        assertEquals(View.GONE, current(home.findViewById(R.id.ViewPager)).findViewById(R.id.netbar).getVisibility());

        // The first back press only shows the exit toast; the second, straight after, finishes the
        // activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Copies of an easy lesson on the server, so that lists have a second page. */
    private static void addEasyLessons(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each call adds one more lesson on the server, named "Cat 0", "Cat 1" and so on.
            AppHost.server().addTutorial(101, "Cat " + i);
        }
    }

    /**
     * Advances the main looper's simulated clock by whole seconds, running posts that were due in
     * that span, and then settles.
     */
    private static void wait(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.settle();
    }

    /** Draws the window for a second of frames, as the screen does, so that the drawer slides to its end. */
    private static void frames(Activity activity) throws InterruptedException {
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a zero
        // width or height.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each add up to 960 ms; drawing each frame lets the drawer's
        // animation step forward.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        AppHost.settle();
    }

    /** Opens the drawer with the toolbar button, taps a row and lets the drawer close. */
    private static ShadowActivity fromDrawer(Activity home, int row) throws Exception {
        // The empty loop drains earlier starts so that the caller reads only the intent from this
        // row.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what was started before
        }
        // The first ImageButton inside the Toolbar is taken as the toolbar's navigation button,
        // which opens the drawer.
        AppHost.click(all(home.findViewById(R.id.Toolbar), ImageButton.class).get(0));
        frames(home);
        AppHost.click(home.findViewById(row));
        frames(home);
        return shadowOf(home);
    }

    /** A finger tap on a view inside a list, as the list's touch listener sees it, a while after the last. */
    private static void tap(View target) throws InterruptedException {
        // The one-second idle spaces this tap from any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View rv = target;
        // Climbs parents until it reaches the list that holds the target, because the event is
        // dispatched to that list.
        while (!(rv instanceof RecyclerView)) {
            rv = (View) rv.getParent();
        }
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        rv.getLocationOnScreen(origin);
        // The target's centre in screen coordinates is shifted by the list's origin, because the
        // list reads event positions relative to itself. For example, a target at (120,400) sized
        // 80x40 inside a list at (0,300) gives (160,120).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and position, so the list sees a zero-length tap,
            // not a move or a long press.
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            rv.dispatchTouchEvent(event);
        }
        AppHost.settle();
    }

    /**
     * A pause followed by a resume makes the activity run its onResume checks again.
     */
    private static void resume(Activity activity) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.settle();
    }

    /** The text of the last toast, plain or the app's own (ToastUtils). */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // Only the app's own toast layout holds tv_collectSuccess; otherwise the text Robolectric
        // recorded for a plain toast is used.
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.tv_collectSuccess);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(ImageView view, int res) {
        // Drawables loaded from the same resource share one constant state, so identity here means
        // that same resource is on show.
        return view.getDrawable().getConstantState() == view.getResources().getDrawable(res).getConstantState();
    }

    /** The page of a ViewPager now shown. */
    private static View current(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The list of the shown component that the menu names so. */
    private static RecyclerView section(Activity activity, String name) {
        // A breadth-first walk over a list that grows as it is read. Each added fragment appends
        // its child fragments, so nested components are reached after their parents.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // The first fragment tagged with the name and shown on screen wins, and its first
            // RecyclerView in depth-first order is returned. If none matches, an AssertionError
            // names the list.
            if (name.equals(f.getTag()) && f.getView() != null && f.getView().isShown()) {
                return all(f.getView(), RecyclerView.class).get(0);
            }
            if (f.isAdded()) {
                fragments.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no list " + name);
    }

    /** Data rows (footers not counted). */
    private static int rows(RecyclerView rv) {
        // Only view type 0 counts as a data row; headers and load-more footers use other types.
        // Twelve items plus a footer give 13 items but 12 rows.
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            n += rv.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    private static TutorialsBean.ListBean item(RecyclerView rv, int position) {
        // The position is passed straight to the adapter's data list, so it must be a data index.
        return (TutorialsBean.ListBean) ((BaseQuickAdapter) rv.getAdapter()).getItem(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView find(View root, String text) {
        // Returns the first TextView in depth-first order whose text matches exactly, or null if
        // there is none.
        for (TextView view : all(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order: the root itself comes first, then each child's matches in child order.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The server's answer, as text. */
    private static String get(String path) throws Exception {
        // The path is appended after the app's BASE_URL and "DrawShow/", so both the app and the
        // tests reach the same server.
        try (Scanner in = new Scanner(new URL(App.BASE_URL + "DrawShow/" + path).openStream(), "UTF-8")) {
            // The start-of-input delimiter makes next return the whole body as one token; an empty
            // body makes next throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
