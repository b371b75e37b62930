/*
 * Builds one tile of two light-grey and two white squares, each 8 dp wide, and repeats it across
 * the view as a shader. Each draw paints that board first and then ColorPickerDialog.mNewColor
 * over it, a static colour shared with the dialog.
 */
package com.sysalor.drawshowlite.thirdparty.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Paints a checkerboard under the dialog's new colour, so translucent colours show as such.
 */
public class CheckeredTransparentLinearLayout extends LinearLayout {
    private Paint mCheckerPaint = new Paint();

    public CheckeredTransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2, cell is 16 px and the tile 32 by 32.
        int cell = (int) (8 * getResources().getDisplayMetrics().density);
        Bitmap checker = Bitmap.createBitmap(2 * cell, 2 * cell, Bitmap.Config.ARGB_8888);
        checker.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(checker);
        Paint grey = new Paint();
        grey.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, cell, cell, grey);
        canvas.drawRect(cell, cell, 2 * cell, 2 * cell, grey);
        mCheckerPaint.setShader(new BitmapShader(checker, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // LinearLayout skips onDraw by default; without this the board and colour would never
        // appear.
        setWillNotDraw(false);
    }

    public void updateBackground() {
        // The view cannot see mNewColor change, so it must be told to redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mCheckerPaint);
        // Drawn over the board, so a colour at half alpha lets the squares show through.
        canvas.drawColor(ColorPickerDialog.mNewColor);
    }
}
