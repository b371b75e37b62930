/*
 * Builds four rows, one per channel, each with a label, a 0-255 SeekBar and a value text, all
 * sharing one listener. Any progress change rebuilds mColor from all four bars and refreshes every
 * value text. Only drags by the user reach OnColorChangedListener; setSelectedColor moves the bars
 * silently. mColor is package-visible, so ColorPicker reads it directly.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Red, green, blue and alpha sliders. Only changes the user makes are reported to the listener.
 */
public class RgbSelectorView extends LinearLayout {
    private static final String[] CHANNELS = {"R", "G", "B", "A"};
    /**
     * Indexed like CHANNELS: 0 red, 1 green, 2 blue, 3 alpha.
     */
    private SeekBar[] mBars = new SeekBar[4];
    private TextView[] mValues = new TextView[4];
    private OnColorChangedListener mOnColorChangedListener;
    /**
     * Kept in step with the bars by the listener; the constructor leaves it opaque black.
     */
    int mColor;

    public RgbSelectorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Truncated to whole pixels, so at density 1.5 dp is 1 and the padding is 8 px.
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Color.argb takes alpha first, so bar 3 leads.
                mColor = Color.argb(mBars[3].getProgress(), mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
                for (int i = 0; i < mBars.length; i++) {
                    mValues[i].setText(String.valueOf(mBars[i].getProgress()));
                }
                // fromUser is false for setProgress calls, which keeps setSelectedColor silent.
                if (fromUser && mOnColorChangedListener != null) {
                    mOnColorChangedListener.colorChanged(mColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < CHANNELS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(context);
            name.setText(CHANNELS[i]);
            mBars[i] = new SeekBar(context);
            mBars[i].setMax(255);
            mBars[i].setOnSeekBarChangeListener(barListener);
            mValues[i] = new TextView(context);
            row.addView(name, new LayoutParams(24 * dp, LayoutParams.WRAP_CONTENT));
            // Width 0 with weight 1 gives the bar all the space left by the fixed label and value
            // widths.
            row.addView(mBars[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(mValues[i], new LayoutParams(36 * dp, LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 splits the view's height equally among the four rows.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Runs after the listeners are set. Black's RGB match the bars' starting 0, so only the
        // alpha bar moves to 255, and that one change fills mColor and all four value texts.
        setSelectedColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mOnColorChangedListener = listener;
    }

    /**
     * Moves the sliders to the colour without notifying the listener.
     */
    public void setSelectedColor(int color) {
        // setProgress fires the listener only when the value changes, and each firing rebuilds
        // mColor from all bars, so mColor passes through mixed colours until the last call.
        mBars[0].setProgress(Color.red(color));
        mBars[1].setProgress(Color.green(color));
        mBars[2].setProgress(Color.blue(color));
        mBars[3].setProgress(Color.alpha(color));
    }

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }
}
