/*
 * Shows the preset colors as a grid: a fixed header row of column letters, then a scrolling table
 * whose rows start with a row number followed by up to six swatches. Clicking a swatch stores its
 * current color and passes it to the listener. setSelectedColor only stores a color and calls no
 * listener, so a host that pushes a color in gets no echo back. The first row's swatches are kept
 * in mCustomBtnList, and refreshCustomClr repaints them from the saved color history.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class PresetSelectorView extends LinearLayout {

    /**
     * Cells per row, counting the row-number label: one label plus six swatches.
     */
    private static int MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW = 7;
    private int COLOR_BUTTON_MARGIN = 5;
    private OnColorChangedListener mOnColorChangedListener;
    private int mSelectedColor;
    private TableLayout mTitleTableLayout;
    private TableLayout mTableLayout;
    private ScrollView mScrView;
    /**
     * Preset colors from resources, read in init to size and fill the grid.
     */
    private TypedArray mPresetColors;
    /**
     * Swatches of row 1 in column order; refreshCustomClr writes history colors into them.
     */
    private List<ColorPickerPresetColorButton> mCustomBtnList = new ArrayList<>();
    private Context mContext;

    public PresetSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mContext = context;
        // The attributes are passed on to the inner views as well.
        mScrView = new ScrollView(context, attrs);
        mTableLayout = new TableLayout(context, attrs);
        mTitleTableLayout = new TableLayout(context, attrs);
        init(context);
    }

    public PresetSelectorView(Context context) {
        super(context);
        mContext = context;
        mScrView = new ScrollView(context);
        mTableLayout = new TableLayout(context);
        mTitleTableLayout = new TableLayout(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        // The header is added before the scroll view, so it stays above the scrolling grid.
        initTitle(context);

        addView(mScrView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTableLayout.setStretchAllColumns(true);

        mPresetColors = getResources().obtainTypedArray(R.array.preset_colors);

        final OnClickListener colorSwatchClickHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the button's current color, so a row-1 swatch changed by refreshCustomClr
                // reports its new color.
                mSelectedColor = ((ColorPickerPresetColorButton) v).getColor();
                onColorChanged();
            }
        };


        int cellSize = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_size);
        int firstCellWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_firt_cell_width);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_margin);

        TableRow row = new TableRow(context);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.height = cellSize;
        layoutParams.width = cellSize;

        LayoutParams layoutParamsFirstCol = new TableRow.LayoutParams();
        layoutParamsFirstCol.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParamsFirstCol.width = firstCellWidth;
        int rowIndex = 0;
        // Rows needed at six swatches each, rounded up: with 20 presets, (20 + 5) / 6 = 4. The
        // loop then walks the presets plus one label per row, 24 cells in that case.
        int rowCount = (mPresetColors.length() + MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW - 2) / (MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW - 1);
        for (int i = 0; i < mPresetColors.length() + rowCount; i++) {
            // Cells 0, 7, 14 and so on are labels. After a row's label, rowIndex equals the number
            // of labels placed so far, so i - rowIndex is the preset index: i = 8 in row 2 gives 8
            // - 2 = 6, the first color after row 1's six.
            if (i % MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW == 0) {
                rowIndex++;
                TextView tvLabel = new TextView(context);
                tvLabel.setText(String.valueOf(rowIndex));
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
                tvLabel.setTextColor(getResources().getColor(R.color.text_color));
                tvLabel.setGravity(Gravity.CENTER);
                row.addView(tvLabel, layoutParamsFirstCol);
            } else {
                // Entries with no value fall back to transparent.
                final Button colorSwatch = new ColorPickerPresetColorButton(context, mPresetColors.getColor(i - rowIndex, Color.TRANSPARENT));
                if (rowIndex == 1) {

                    mCustomBtnList.add((ColorPickerPresetColorButton) colorSwatch);
                }
                // The id is the preset index.
                colorSwatch.setId(i - rowIndex);
                colorSwatch.setOnClickListener(colorSwatchClickHandler);
                row.addView(colorSwatch, layoutParams);
                // A row is attached after its seventh cell or the last cell, then a fresh row
                // starts.
                if ((i + 1) % MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW == 0 || i == mPresetColors.length() + rowCount - 1) {
                    mTableLayout.addView(row);
                    row = new TableRow(context);
                }
            }
        }
        // The table goes into the scroll view only after all rows are built.
        mScrView.addView(mTableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initTitle(Context context) {

        TableRow tableRow = new TableRow(context);
        mTitleTableLayout.setStretchAllColumns(true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_size);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_margin);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_first_row_height);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.height = height;
        layoutParams.width = width;

        // Header cells use the same first-column width and cell width as the grid below, so the
        // letters line up with the swatch columns.
        LayoutParams layoutParamsFirstCol = new TableRow.LayoutParams();
        layoutParamsFirstCol.height = height;
        layoutParamsFirstCol.width = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_firt_cell_width);
        // Header: a blank cell over the label column, then letters for the six swatch columns; 64
        // + i gives 'A' for i = 1 up to 'F' for i = 6.
        for (int i = 0; i < MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW; i++) {
            TextView tv = new TextView(context);
            if (i == 0) {
                tv.setText("");
            } else {
                char value = (char) (64 + i);
                tv.setText(String.valueOf(value));
            }
            tv.setTextColor(getResources().getColor(R.color.text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
            tv.setGravity(Gravity.CENTER);

            if (i == 0) {
                tableRow.addView(tv, layoutParamsFirstCol);
            } else {
                tableRow.addView(tv, layoutParams);

            }
        }
        mTitleTableLayout.addView(tableRow);
        addView(mTitleTableLayout);

    }

    /**
     * Does nothing when no listener is set.
     */
    private void onColorChanged() {
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.colorChanged(getSelectedColor());
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Entry i of the history is parsed as a decimal int and painted on the i-th row-1 swatch, so
     * the history may hold at most as many entries as that row has swatches. A null history leaves
     * the swatches as they are.
     */
    public void refreshCustomClr() {
        List<String> customClrList = ColorUtil.getColorHistory(mContext);
        if (customClrList != null) {
            for (int i = 0; i < customClrList.size(); i++) {
                mCustomBtnList.get(i).setColor(Integer.valueOf(customClrList.get(i)));
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        mOnColorChangedListener = onColorChangedListener;
    }

    /**
     * Stores the color without calling the listener, so the dialog can push colors in without a
     * callback loop.
     */
    public void setSelectedColor(int color) {

        if (color != mSelectedColor) {
            mSelectedColor = color;
        }
    }

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }
}
