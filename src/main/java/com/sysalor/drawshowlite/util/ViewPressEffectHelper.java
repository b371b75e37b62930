/*
 * Gives a view a press effect by installing a touch listener that scales it to 0.8 on ACTION_DOWN
 * and back to 1 on ACTION_UP or ACTION_CANCEL, each over 150 ms. The listener returns false, so
 * the view's own touch and click handling still gets every event.
 */
package com.sysalor.drawshowlite.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 辅助类，为View附加缩放动画效果
 */
public class ViewPressEffectHelper {

    public static void attach(View v) {
        // Replaces any touch listener already set on the view.
        v.setOnTouchListener(new ASetOnTouchListener(v));
    }

    private static class ASetOnTouchListener implements View.OnTouchListener {
        final float shinkTo = 0.8f;      //缩小倍数:0.8f=缩小20%
        final long duration = 150;       //动画时长

        private AnimatorSet growAnim = new AnimatorSet();   //放大动画
        private AnimatorSet shrinkAnim = new AnimatorSet(); //缩小动画

        public ASetOnTouchListener(View targetView) {
            ObjectAnimator scaleXShrink = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, shinkTo);
            ObjectAnimator scaleYShrink = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, shinkTo);
            shrinkAnim.setDuration(duration);
            shrinkAnim.playTogether(scaleXShrink, scaleYShrink);

            // The grow animation always starts from 0.8, so a release before the shrink finishes
            // makes the view jump to 0.8 before growing back.
            ObjectAnimator scaleXGrow = ObjectAnimator.ofFloat(targetView, "scaleX", shinkTo, 1f);
            ObjectAnimator scaleYGrow = ObjectAnimator.ofFloat(targetView, "scaleY", shinkTo, 1f);
            growAnim.setDuration(duration);
            growAnim.playTogether(scaleXGrow, scaleYGrow);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    shrinkAnim.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    growAnim.start();
                    break;
            }
            // Not consuming the event lets the view's onTouchEvent run, so clicks still fire.
            return false;
        }
    }
}
