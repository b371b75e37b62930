/*
 * Declares fields for a context and a MaterialDialog; the constructor accepts a context but
 * assigns neither field.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class TutorialDetailFragment  {
    private Context context;
    private MaterialDialog materialDialog;
    public TutorialDetailFragment(Context context) {
    }

}
