package com.sysalor.drawshowlite;

import android.app.Activity;

import com.sysalor.drawshowlite.activity.DrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    @Test
    public void explore() throws Exception {
        Activity main = AppHost.home();
        AppHost.click(main.findViewById(R.id.FloatingActionButton));
        Activity draw = AppHost.next(main);
        assertTrue(draw instanceof DrawActivity);
        System.out.println(AppHost.tree(draw.getWindow().getDecorView(), ""));
        AppHost.screenshot(draw, "draw-explore");
    }
}
