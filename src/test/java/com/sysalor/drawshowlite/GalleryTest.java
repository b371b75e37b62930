package com.sysalor.drawshowlite;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshowlite.activity.DrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rhcad.touchvg.view.SFGraphView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void probe() throws Exception {
        Activity home = AppHost.home();
        AppHost.click(home.findViewById(R.id.FloatingActionButton));
        Activity draw = AppHost.next(home);
        ViewGroup container = draw.findViewById(R.id.container);
        SFGraphView view = (SFGraphView) container.getChildAt(0);
        System.out.println("view " + view.getWidth() + "x" + view.getHeight());
        for (int i = 0; i < 3; i++) {
            stroke(view, 100 + 30 * i, 200);
        }
        AppHost.settle();
        System.out.println(draw.findViewById(R.id.btn_save).isEnabled());
        AppHost.click(draw.findViewById(R.id.btn_save));
        System.out.print(AppHost.tree(draw.getWindow().getDecorView(), ""));
    }

    static void stroke(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 10, y + i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 50, y + 100, 0));
    }
}
