/*
 * Robolectric tests of search, started from the home screen's search icon. They cover blank-input
 * toasts, keyword and label searches, 12-per-page results with a failing and then retried page 2,
 * refresh, and the empty page. lessons() adds uniquely named tutorials to the test server and
 * records their ids in added, which dropLessons removes after each test. The static tap and home
 * helpers are also used by MessageTest.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.activity.MainActivity;
import com.sysalor.drawshowlite.activity.SearchActivity;
import com.sysalor.drawshowlite.activity.SearchResultActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.LabelBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issues 9 and 15: search from the home screen's search icon, its labels, the results grid and its paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Ids of tutorials this test added; cleared from the server in dropLessons.
     */
    private final List<Integer> added = new ArrayList<>();

    @After
    public void dropLessons() {
        // Runs even when a test fails, so each test's lessons do not leak into other tests'
        // searches.
        for (int id : added) AppHost.server.removeTutorial(id);
    }

    @Test
    public void keywordFromHomeListsLessonsAndOpensOne() throws Exception {
        String word = lessons(3);
        Activity main = AppHost.home();
        AppHost.click(main.findViewById(R.id.NIVSearch));
        Activity search = AppHost.next(main);
        assertTrue(search instanceof SearchActivity);

        // The loop body is empty because each call removes one started screen.
        while (shadowOf(search).getNextStartedActivity() != null) {
            // screens started so far are not this test's concern
        }
        EditText field = search.findViewById(R.id.etSearch);
        // Blank input gives the search_9 toast and starts nothing, both from the keyboard action
        // and from the icon. The icon's toast uses a custom view, so its text is read from
        // tv_collectSuccess.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(App.getInstance().getString(R.string.search_9), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppHost.click(search.findViewById(R.id.ivSearchIcon));
        assertEquals(App.getInstance().getString(R.string.search_9),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_collectSuccess)).getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());

        // The surrounding spaces are trimmed, so the word still matches.
        field.setText(" " + word + " ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppHost.next(search);
        assertTrue(result instanceof SearchResultActivity);
        RecyclerView grid = result.findViewById(R.id.rvSearchResult);
        // Three results fit in one page, so the end footer shows at once.
        assertEquals(3, names(grid).size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.load_more_end).getVisibility());

        // Results keep insertion order, so row 1 is the lesson named with suffix 2.
        tap(grid, 1);
        Activity detail = AppHost.next(result);
        assertTrue(detail instanceof DetailActivity);
        assertEquals(word + " 2", ((TutorialsBean.ListBean) detail.getIntent().getSerializableExtra("TutorialBean")).getName());

        // Home on the results screen finishes it; home on the search screen starts MainActivity.
        home(result);
        assertTrue(result.isFinishing());
        home(search);
        assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsPageByTwelveRefreshAndShowEmpty() throws Exception {
        // Thirteen lessons give a full first page of 12 and a page 2 of one.
        String word = lessons(13);
        Activity main = AppHost.home();
        AppHost.click(main.findViewById(R.id.NIVSearch));
        Activity search = AppHost.next(main);
        ((EditText) search.findViewById(R.id.etSearch)).setText(word);
        AppHost.click(search.findViewById(R.id.ivSearchIcon));
        Activity result = AppHost.next(search);
        RecyclerView grid = result.findViewById(R.id.rvSearchResult);
        assertEquals(12, names(grid).size());

        // Page 2 fails while the server is down: the first page stays, and a tap on the footer asks again.
        AppHost.server.down(true);
        // The finally block restores the server even if settling throws.
        try {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            AppHost.settle();
        } finally {
            AppHost.server.down(false);
        }
        assertEquals(View.VISIBLE, result.findViewById(R.id.srlSearchResult).getVisibility());
        assertEquals(12, names(grid).size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.load_more_fail).getVisibility());
        // Position 12 is the footer row after 12 items; clicking it asks for page 2 again.
        AppHost.click(grid.getLayoutManager().findViewByPosition(12));

        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppHost.settle();
        assertEquals(13, names(grid).size());
        assertEquals(word + " 13", names(grid).get(12));
        // Scrolling to the footer after page 2 lets it show the end view.
        grid.scrollToPosition(13);
        AppHost.settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.load_more_end).getVisibility());

        grid.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) ((SearchResultActivity) result).getSupportFragmentManager().getFragments().get(0)).onRefresh();
        AppHost.settle();
        assertEquals(12, names(grid).size());

        AppHost.click(result.findViewById(R.id.ivSearchIcon));
        Activity again = AppHost.next(result);
        ((EditText) again.findViewById(R.id.etSearch)).setText(word + "-none");
        AppHost.click(again.findViewById(R.id.ivSearchIcon));
        Activity none = AppHost.next(again);
        // A search with no matches shows emptyPage and hides the list.
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyPage).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.srlSearchResult).getVisibility());
    }

    @Test
    public void searchScreenListsServerLabelsAndOneShowsItsLessons() throws Exception {
        Activity main = AppHost.home();
        AppHost.click(main.findViewById(R.id.NIVSearch));
        Activity search = AppHost.next(main);
        RecyclerView labels = search.findViewById(R.id.RecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) labels.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) shown.add(((LabelBean.LabelsBean) adapter.getItem(i)).getName());
        // The test server sends 14 labels.
        assertEquals(14, shown.size());
        assertTrue(shown.contains("whale") && shown.contains("easy"));

        while (shadowOf(search).getNextStartedActivity() != null) {
            // screens started so far are not this test's concern
        }
        // Tapping a label searches by that label; only the two lessons tagged sea come back.
        tap(labels, shown.indexOf("sea"));
        Activity result = AppHost.next(search);
        assertTrue(result instanceof SearchResultActivity);
        RecyclerView grid = result.findViewById(R.id.rvSearchResult);
        BaseQuickAdapter<?, ?> lessons = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        assertEquals(2, names(grid).size());
        for (int i = 0; i < 2; i++) assertTrue(((TutorialsBean.ListBean) lessons.getItem(i)).getLabels().contains("sea"));
    }

    /** Adds n lessons named "WORD 1".."WORD n" with a word of their own; returns the word. */
    private String lessons(int n) throws Exception {
        // nanoTime makes the word unique, so only this test's lessons match it.
        String word = "Quokka" + System.nanoTime();
        for (int i = 1; i <= n; i++) added.add(AppHost.server().addTutorial(101, word + " " + i));
        return word;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Stops at the first null item, so only lesson rows are named, not the footer.
        for (int i = 0; adapter.getItem(i) != null; i++) names.add(((TutorialsBean.ListBean) adapter.getItem(i)).getName());
        return names;
    }

    /** A finger's tap on the middle of a list row. */
    static void tap(RecyclerView list, int position) throws Exception {
        // getLeft and getTop are already relative to the list. The event is built in screen
        // coordinates and offset back, so the list gets the row's centre; a 300x100 row at left 0,
        // top 200 gives x=150, y=250.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x + at[0], y + at[1], 0);
            e.offsetLocation(-at[0], -at[1]);
            list.dispatchTouchEvent(e);
        }
        // Settling lets the click run and any screen it starts be queued.
        AppHost.settle();
    }

    /** Taps the toolbar's navigation (home) button. */
    static void home(Activity a) throws Exception {
        // Clicks every ImageButton child of the toolbar, the navigation button among them.
        Toolbar bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) AppHost.click(bar.getChildAt(i));
        }
    }
}
