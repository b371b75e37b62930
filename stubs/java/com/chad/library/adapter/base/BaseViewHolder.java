// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: a caching view finder with chainable setters.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    final Set<Integer> mChildClickIds = new HashSet<>();
    final Set<Integer> mChildLongClickIds = new HashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** Taps on this child go to OnItemClickListener.onItemChildClick. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // This stub only records the id; the library also makes the child clickable and sets its
        // own click listener on it.
        mChildClickIds.add(viewId);
        return this;
    }

    /** Long presses on this child go to OnItemClickListener.onItemChildLongClick. */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        // This stub only records the id, without the long-click listener that the library sets on
        // the child.
        mChildLongClickIds.add(viewId);
        return this;
    }

    /** The registered child under the screen point, or null. */
    public View findChildAt(float rawX, float rawY, boolean longClick) {
        int[] loc = new int[2];
        for (int id : longClick ? mChildLongClickIds : mChildClickIds) {
            View v = getView(id);
            if (v == null || !v.isShown()) {
                continue;
            }
            v.getLocationOnScreen(loc);
            if (rawX >= loc[0] && rawX < loc[0] + v.getWidth() && rawY >= loc[1] && rawY < loc[1] + v.getHeight()) {
                return v;
            }
        }
        return null;
    }
}
