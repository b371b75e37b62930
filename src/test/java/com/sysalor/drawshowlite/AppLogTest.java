/*
 * Tests, run under Robolectric, that check the app's own background reporting by driving it
 * through AppHost and reading back what AppHost.server kept under a name, as a list of field maps.
 * The crash test raises uncaught exceptions on a worker thread through crash(), which checks that
 * the report reaches the crash folder, that the process is recorded as killed and that the splash
 * screen is restarted, then returns home. Uploads are held back by the "logTime" preference, so
 * the test moves that time back three days to release a held report. The page test pauses the home
 * screen and matches the page-log record against the analytics log line.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sysalor.drawshowlite.activity.SplashActivity;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash log and the page-use log, the app's own background work (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void crashIsWrittenThenUploadedAtMostEveryThreeDays() throws Exception {
        // Starting home first and counting the kept records afterwards means records from earlier
        // tests or from start-up do not affect the asserts.
        AppHost.home();
        File crashDir = new File(IOHelper.getRootPath() + "crash");
        int kept = AppHost.server.kept("crashLog").size();
        // The first crash is uploaded on the restart (one more record) and its file is then
        // removed, so the crash folder is empty.
        crash("first");
        assertEquals(kept + 1, AppHost.server.kept("crashLog").size());
        Map<String, String> log = AppHost.server.kept("crashLog").get(kept);
        assertTrue(log.get("fileName").startsWith("crash-"));
        assertTrue(log.get("content").contains("IllegalStateException: first"));
        assertEquals(0, crashDir.list().length);

        // A second crash inside the upload window adds no record, so its file stays on disk as the
        // only entry.
        crash("second");
        assertEquals(kept + 1, AppHost.server.kept("crashLog").size());
        assertEquals(1, crashDir.list().length);
        Context app = RuntimeEnvironment.getApplication();
        // Moves the stored last-upload time back by 259200000 ms (3 × 24 × 3600 × 1000, three
        // days), so the next start finds the window over; 0L is read if nothing was stored.
        SpUtil.write(app, "logTime", SpUtil.read(app, "logTime", 0L) - 259200000L);
        AppHost.home();
        // The held second report is now the record right after the first one, at index kept + 1.
        assertTrue(AppHost.server.kept("crashLog").get(kept + 1).get("content").contains("IllegalStateException: second"));
    }

    /** An uncaught exception on a worker thread: the report must be on disk when the process dies; the app restarts. */
    private static void crash(String what) throws Exception {
        File crashDir = new File(IOHelper.getRootPath() + "crash");
        // The folder may not exist before the first crash, so it counts as zero files then.
        int files = crashDir.exists() ? crashDir.list().length : 0;
        Thread worker = new Thread(() -> {
            // The exception is not caught on the worker thread, so it goes to the app's default
            // uncaught-exception handler instead of failing the test thread.
            throw new IllegalStateException(what);
        });
        worker.start();
        // join returns only after the handler has finished, so the checks below see its file write
        // and process kill.
        worker.join();
        // Robolectric records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(files + 1, crashDir.list().length);
        // Clearing the recorded kills keeps the next crash() call's wasKilled check from passing
        // on this kill.
        ShadowProcess.clearKilledProcesses();
        // The restart is captured as an intent and not launched, so the test checks its target and
        // then starts the app itself with home().
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        AppHost.home();
    }

    @Test
    public void everyScreenReportsItsUse() throws Exception {
        Activity home = AppHost.home();
        // The host sends the app to the background.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        AppHost.settle();
        // The newest pageLog record belongs to this pause.
        Map<String, String> log = AppHost.server.kept("pageLog").get(AppHost.server.kept("pageLog").size() - 1);
        assertEquals(home.getString(R.string.flag_page_home), log.get("pageName"));
        assertEquals("1000", log.get("pageCode"));
        // No clock time is advanced here, so only a non-negative number is required.
        assertTrue(Long.parseLong(log.get("time")) >= 0);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Robolectric captures the analytics library's log output under its tag, and the last
        // event must carry the same page name and time as the server record, so both reports come
        // from the same page use.
        assertTrue(events.get(events.size() - 1).msg.startsWith(log.get("pageName") + " Bundle[{time=" + log.get("time")));
    }
}
