package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.content.Context;

/**
 * Colour editor of ColorPickerPreference: the RGB sliders, read and set as one colour.
 */
public class ColorPicker extends RgbSelectorView {

    public ColorPicker(Context context) {
        super(context);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        setSelectedColor(color);
    }
}
