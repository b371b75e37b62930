// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener: maps taps and long presses on a RecyclerView to rows and registered children.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mRecyclerView = rv;
            // The touched row is never shown pressed in this stub, unlike the library's click
            // listener, which sets the row's pressed state while a finger rests on it.
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = mRecyclerView.getChildAdapterPosition(row);
        // Only data rows (view type 0) are reported, not the empty view or footers.
        if (adapter == null || position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) != 0) {
            return;
        }
        View child = ((BaseViewHolder) mRecyclerView.getChildViewHolder(row)).findChildAt(e.getRawX(), e.getRawY(), longPress);
        if (child != null && longPress) {
            onItemChildLongClick(adapter, child, position);
        } else if (child != null) {
            onItemChildClick(adapter, child, position);
        } else if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onSimpleItemClick(adapter, row, position);
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
