/*
 * Implements a singleton color chooser dialog with a rectangle picker, a preset tab and an RGB
 * tab, all kept on one selected color, plus a button that confirms it. Each child view reports a
 * change through setSelectedColor, which copies the color into the other views and repaints the
 * confirm button via changeNewColor. Pressing that button sends mNewColor to every registered
 * OnColorPickedListener, stores it in the color history and dismisses the dialog. init must run
 * before getInstance returns a dialog. The child views exist only after the first show, because
 * Dialog runs onCreate then.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.util.ColorUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.util.ArrayList;

import net.margaritov.preference.colorpicker.RectColorPickerView;

public final class ColorPickerDialog extends Dialog {

    private static final String NOT_INITIALIZED_ERROR_MESSAGE = "RectColorPickerDialog has not been initialized. Call init() first!";
    /**
     * Origin tags for setSelectedColor: the view named by the tag already shows the color, so it
     * is not updated again.
     */
    private static final int PRESET_SET = 1;
    private static final int RECT_SET = 0;
    private static final int RGB_SET = 2;
    /**
     * The only instance; each init call replaces it and deInit clears it.
     */
    private static ColorPickerDialog instance;
    /**
     * Static, so the last color survives deInit and a new init; setInitialColor writes it before
     * onCreate reads it.
     */
    static int mNewColor;
    /**
     * Shared with ColorPickerPresetColorButton, which paints it under each swatch.
     */
    static Paint mBackgroundPaint = new Paint();
    /**
     * Field initializers run after the Dialog constructor, so getContext() already returns the
     * context here. These strings are the tab tags that ColorTabContentFactory matches.
     */
    private final String RGB_TAG = getContext().getString(R.string.color_rgb);
    private final String PRE_TAG = getContext().getString(R.string.color_pre);
    private RectColorPickerView mRectClrPicker;
    private PresetSelectorView mPreSelectorView;
    private RgbSelectorView mRGBSelectorView;
    private Button mButtonNewColor;
    private TabHost mTabHost;
    private Context mContext;
    private int mSelectedColor;
    private CheckeredTransparentLinearLayout mBaseButtonLayout;
    private ScrollView mPresetScrView;
    /**
     * Listeners notified when a color is confirmed or set as initial; null entries are dropped
     * during the next notification.
     */
    private ArrayList<OnColorPickedListener> mOnColorPickedListener;

    /**
     * Singleton
     */
    private ColorPickerDialog(Context context) {
        super(context);
        this.mContext = context;
        mOnColorPickedListener = new ArrayList<>();

    }

    /**
     * Singleton
     */
    private ColorPickerDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        mOnColorPickedListener = new ArrayList<>();
    }

    /**
     * Stores the color and repaints the confirm button. Text is black when the mean of red, green
     * and blue is above 128 or alpha is at most 5. Example: 0xFF808080 has mean 128, which is not
     * above it, so its text is white; 0x03000000 has alpha 3, so its text is black.
     */
    private void changeNewColor(final int newColor) {
        mNewColor = newColor;
        // mNewColor is assigned before the layout behind the button is refreshed.
        mBaseButtonLayout.updateBackground();

        int avgColor = (Color.red(newColor) + Color.blue(newColor) + Color
                .green(newColor)) / 3;
        int alpha = Color.alpha(newColor);
        if (avgColor > 128
                || alpha <= 5) {
            mButtonNewColor.setTextColor(Color.BLACK);
        } else {
            mButtonNewColor.setTextColor(Color.WHITE);
        }

        mButtonNewColor.setBackgroundColor(newColor);
    }

    /**
     * Inflates the icon-only tab indicator and sets the given drawable as its background.
     */
    private static View createTabView(final Context context, int iconFileId) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tab_image_only, null);
        final ImageView imageView = view.findViewById(R.id.tab_icon);
        imageView.setBackgroundResource(iconFileId);
        return view;
    }

    /**
     * Singleton
     */
    public static void deInit() {
        instance = null;
    }

    /**
     * Singleton
     */
    public static ColorPickerDialog getInstance() {
        // Null until init runs and again after deInit, so callers must check the result.
        if (instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * Each call builds a fresh dialog for the context and drops the old instance together with its
     * listeners.
     */
    public static void init(final Context context) {
        instance = new ColorPickerDialog(context);
    }

    private void onColorChanged() {
        changeNewColor(mSelectedColor);
    }

    /**
     * Notifies each non-null listener in list order. Nulls are collected and removed after the
     * loop, because removing from the list inside the for-each would throw
     * ConcurrentModificationException.
     */
    private void updateColorChange(int color) {
        ArrayList<OnColorPickedListener> rmList = new ArrayList<>();
        for (OnColorPickedListener listener : mOnColorPickedListener) {
            if (listener == null) {
                rmList.add(listener);
            }
            if (listener != null) {
                listener.colorChanged(color);
            }

        }
        mOnColorPickedListener.removeAll(rmList);
    }

    public void addOnColorPickedListener(OnColorPickedListener listener) {
        mOnColorPickedListener.add(listener);
    }

    /**
     * Splits the ARGB int into its four channels and rebuilds it, so the result equals the input:
     * 0x80FF0000 gives 0x80FF0000.
     */
    protected int makePressColor(int inputColor) {
        int a = (inputColor >> 24) & 0xFF;
        int r = (inputColor >> 16) & 0xFF;
        int g = (inputColor >> 8) & 0xFF;
        int b = (inputColor >> 0) & 0xFF;
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which inflates the layout holding
        // the picker, the tab host and the button that the later findViewById calls return.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_colorpicker);
        // The preset and RGB views are built in code and handed to the tabs by
        // ColorTabContentFactory; the rectangle picker comes from the layout.
        mPreSelectorView = new PresetSelectorView(getContext());
        mPreSelectorView.setOnColorChangedListener(new PresetSelectorView.OnColorChangedListener() {

            @Override
            public void colorChanged(int color) {
                xLog.d("test", "PresetSelectorView call setSelectedColor");
                setSelectedColor(color, PRESET_SET);
            }
        });
        mRectClrPicker = findViewById(R.id.color_picker_view);
        mRectClrPicker.setOnColorChangedListener(new RectColorPickerView.OnColorChangedListener() {

            @Override
            public void onColorChanged(int selectedColor) {
                xLog.d("test", "RectColorPickerView call setSelectedColor");
                setSelectedColor(selectedColor, RECT_SET);
            }
        });
        mRGBSelectorView = new RgbSelectorView(getContext());
        mRGBSelectorView.setOnColorChangedListener(new RgbSelectorView.OnColorChangedListener() {

            @Override
            public void colorChanged(int color) {
                xLog.d("test", "RgbSelectorView call setSelectedColor");
                setSelectedColor(color, RGB_SET);
            }
        });

        mTabHost = findViewById(R.id.colorview_tabColors);
        // setup must run before addTab on a TabHost found by id.
        mTabHost.setup();

        ColorTabContentFactory cFactory = new ColorTabContentFactory();
        View indicator1 = createTabView(getContext(), R.drawable.icon_color_chooser_tab_palette);
        TabHost.TabSpec clrTab = mTabHost.newTabSpec(PRE_TAG)
                .setIndicator(indicator1).setContent(cFactory);
        View indicator2 = createTabView(getContext(), R.drawable.icon_color_chooser_tab_rgba);
        TabHost.TabSpec rgbTab = mTabHost.newTabSpec(RGB_TAG)
                .setIndicator(indicator2).setContent(cFactory);

        // The preset tab is added first, so it is the one shown when the dialog opens.
        mTabHost.addTab(clrTab);
        mTabHost.addTab(rgbTab);

        mBaseButtonLayout = findViewById(R.id.colorchooser_ok_button_base_layout);
        mButtonNewColor = findViewById(R.id.btn_colorchooser_ok);
        // Confirming sends mNewColor, not mSelectedColor, so a color given to setInitialColor and
        // left unchanged is still sent.
        mButtonNewColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateColorChange(mNewColor);
                ColorUtil.setColorHistory(mContext, mNewColor);
                dismiss();
            }
        });
        // Shows the color that setInitialColor stored before the first show.
        mRectClrPicker.setColor(mNewColor);
        changeNewColor(mNewColor);
    }

    /**
     * Removes the first matching entry only, so a listener added twice stays registered once.
     */
    public void removeOnColorPickedListener(OnColorPickedListener mListener) {
        this.mOnColorPickedListener.remove(mListener);
    }

    /**
     * Listeners hear the color at once. mButtonNewColor is assigned only in onCreate, after
     * mRectClrPicker, so a non-null button means the picker is ready. Before the first show only
     * mNewColor is stored, and onCreate applies it.
     */
    public void setInitialColor(final int color) {
        updateColorChange(color);
        mNewColor = color;
        if (mButtonNewColor != null) {
            mRectClrPicker.setColor(color);
        }
    }

    /**
     * Passes a color from one child view to the others. The guard compares against mSelectedColor,
     * which is assigned before the other views are updated, so a view that reports the same color
     * back returns at once. Example: the RGB view reports red with RGB_SET. The preset and
     * rectangle views then get red, the RGB view is skipped, and the button repaints.
     */
    public void setSelectedColor(int clr, int type) {
        if (mSelectedColor != clr) {
            int newColor = makePressColor(clr);
            xLog.d("test", "setSelectedColor color=" + Integer.toHexString(newColor) + ", clr=" + Integer.toHexString(clr));
            mSelectedColor = newColor;

            if (type != RGB_SET) {
                mRGBSelectorView.setSelectedColor(newColor);
            }
            if (type != PRESET_SET) {

                mPreSelectorView.setSelectedColor(newColor);
            }
            if (type != RECT_SET) {
                mRectClrPicker.setColor(newColor);
            }
            onColorChanged();

        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so mPreSelectorView exists before its
        // swatches are refreshed from the color history; the refresh runs on every show.
        super.show();
        mPreSelectorView.refreshCustomClr();

    }

    /**
     * Receives the confirmed color, or the color passed to setInitialColor.
     */
    public interface OnColorPickedListener {
        void colorChanged(int color);
    }

    /**
     * Content factory for the tab widget
     *
     */
    class ColorTabContentFactory implements TabHost.TabContentFactory {

        @Override
        public View createTabContent(String tag) {
            // Any tag other than the two tab tags yields null.
            if (RGB_TAG.equals(tag)) {
                return mRGBSelectorView;
            } else if (PRE_TAG.equals(tag)) {
                return mPreSelectorView;
            }
            return null;
        }
    }

}
