package com.sysalor.drawshowlite;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.sysalor.drawshowlite.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void explore() throws Exception {
        Activity main = AppHost.home();
        DrawerLayout drawer = ((BaseActivity) main).mDrawerLayout;
        drawer.openDrawer(Gravity.START);
        AppHost.settle();
        System.out.println("open? " + drawer.isDrawerOpen(Gravity.START));
        AppHost.click(main.findViewById(R.id.menu_Head));
        System.out.println("open? " + drawer.isDrawerOpen(Gravity.START));
        Activity login = AppHost.next(main);
        System.out.print(AppHost.tree(login.getWindow().getDecorView(), ""));
    }
}
