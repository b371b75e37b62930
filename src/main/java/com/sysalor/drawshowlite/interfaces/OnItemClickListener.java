/*
 * Click callbacks: one for an item with its position, one for a category.
 */
package com.sysalor.drawshowlite.interfaces;

import android.view.View;

/**
 * desc item click listener
 */
public interface OnItemClickListener<T, K> {

    void onItemClick(View view, int flagId, int position, T item);

    void onCategoryClick(View view, int flagId, K category);
}
