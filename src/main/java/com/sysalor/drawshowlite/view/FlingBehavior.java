/*
 * Changes how an app bar handles a fling from a nested scrolling child. onNestedPreScroll records
 * whether the last scroll step had positive dy, and onNestedFling then flips the fling velocity's
 * sign to match it. For a downward fling from a RecyclerView, it marks the fling as consumed only
 * when the first visible item's adapter position is past the threshold, then hands the result to
 * the base behavior.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Adapter positions 0 through 3 count as near the top.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        //velocityY的方向与最近一次滑动方向不一致时取反
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            // For example, a last dy of 12 with a velocity of -800 becomes 800.
            velocityY = velocityY * -1;
        }
        //向下滑动时 第一个可见项位置超过阈值才视为已消费
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final int firstVisibleChildPosition = recyclerView
                    .getChildAdapterPosition(recyclerView.getChildAt(0));
            // A first visible position of 5 gives true and 2 gives false; for other targets or
            // upward flings, the incoming flag passes through unchanged.
            consumed = firstVisibleChildPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override //记录滑动方向
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A dy of 0 counts as not positive.
        isPositive = dy > 0;
    }
}
