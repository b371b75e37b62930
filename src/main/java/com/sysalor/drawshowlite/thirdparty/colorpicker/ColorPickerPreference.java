/*
 * Stores a color as an int preference that is edited in a dialog holding a single ColorPicker.
 * onCreateDialogView builds the dialog view, and onBindDialogView then loads selectedColor into
 * it. Closing with the positive button writes the picker's color back, and onSetInitialValue
 * supplies the starting value.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ColorPickerPreference extends DialogPreference {

    /**
     * Id given to the picker inside the dialog layout.
     */
    static final int COLOR_PICKER_VIEW_ID = 1;
    public static final int DEFAULT_COLOR = Color.WHITE;
    private ColorPicker colorPickerView;
    private int selectedColor;

    public ColorPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        // Runs after onCreateDialogView, so colorPickerView is set; each opening starts again from
        // the last saved color.
        colorPickerView.setColor(selectedColor);
    }

    @Override
    protected View onCreateDialogView() {
        final RelativeLayout layout = new RelativeLayout(getContext());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        colorPickerView = new ColorPicker(getContext());
        colorPickerView.setId(COLOR_PICKER_VIEW_ID);
        layout.addView(colorPickerView, layoutParams);
        return layout;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // Saves only when the positive button closed the dialog, the preference persists, and no
        // change listener rejects the new color; otherwise selectedColor keeps its old value.
        if (positiveResult && shouldPersist() && callChangeListener(colorPickerView.getColor())) {
            selectedColor = colorPickerView.getColor();
            persistInt(selectedColor);
        }
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // White when the attribute holds no value.
        return a.getInt(index, DEFAULT_COLOR);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Remove the dialog title.
        builder.setTitle(null);
    }

    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue,
                                     final Object defaultValue) {
        // Uses the stored int when restoring, or white if none is stored; otherwise uses the
        // default from onGetDefaultValue.
        selectedColor = restorePersistedValue ? getPersistedInt(DEFAULT_COLOR) : (Integer) defaultValue;
    }

}
