package com.sysalor.drawshowlite;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app as Android does, with the stand-in server, grants the
 * storage permission as a user would, follows it to the home screen, prints its view tree and
 * writes a PNG of each screen reached to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.launch(true);
        System.out.println("== " + splash.getClass().getSimpleName() + " -> " + AppHost.screenshot(splash, "1-splash"));
        Activity home = AppHost.pastSplash(splash);
        // The home screen runs as long as HomeTest lets it, so that its loading page has made way for the feed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle();
        System.out.println("== " + home.getClass().getSimpleName() + " -> " + AppHost.screenshot(home, "2-home"));
        System.out.print(AppHost.tree(home.getWindow().getDecorView(), ""));
    }
}
