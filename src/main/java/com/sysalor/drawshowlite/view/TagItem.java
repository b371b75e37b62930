/*
 * Plain holder that pairs a tag's text, index and custom-edit flag with the TextView that shows
 * it.
 */
package com.sysalor.drawshowlite.view;

import android.widget.TextView;

public class TagItem {
    public int idx;
    public TextView mView;
    public String tagText;
    public boolean tagCustomEdit;
}
