package com.sysalor.drawshowlite;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;

import com.sysalor.drawshowlite.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    @Test
    public void explore() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        System.out.print(AppHost.tree(home.getWindow().getDecorView(), ""));
        home.mDrawerLayout.openDrawer(Gravity.START, false);
        AppHost.settle();
        AppHost.click(home.findViewById(R.id.menu_MaterialLibrary));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle();
        Activity lib = AppHost.next(home);
        System.out.println("== " + lib);
        System.out.print(AppHost.tree(lib.getWindow().getDecorView(), ""));
    }
}
