/*
 * Keeps the drawing tool settings in public fields and picks the active tool's width or alpha
 * through mEditToolSelectType. The constructor fills every setting with a default. getWidth and
 * getAlpha then switch on the selected type and fall back to 0 for any type they do not list.
 */
package com.sysalor.drawshowlite.bean;

import android.graphics.Color;

public class EditToolBean {

    /**
     * Sets the pen to black at width 1 and alpha 255, the brush to width 1 and alpha 127, and both
     * erasers to width 5. It also makes Pen the starting selection and starts with recording
     * stopped.
     */
    public EditToolBean()
    {
        mPenColor        = Color.BLACK;
        mPenWidth        = 1.0f;
        mPenAlpha        = 255;
        mPenStyle        = 0;
        mPenShapeType    = "splines";

        mBrushColor      = 0xffc4c432;
        mBrushWidth      = 1.0f;
        mBrushAlpha      = 127;
        mBrushStyle      = 0;
        mBrushShapeType  = "splines";

        mEraseColor      = Color.WHITE;
        mEraseWidth      = 5.0f;
        mEraseAlpha      = 255;

        mEraseBlendColor = Color.WHITE;
        mEraseBlendWidth = 5.0f;
        mEraseBlendAlpha = 130;

        mFillingColor    = Color.BLACK;
        mFillingAlpha    = 127;

        mFloodFillColor  = Color.BLACK;
        mFloodFillAlpha  = 127;

        mDisplayTools    = true;

        mRecordState     = RecordState.STOP;

        mEditToolSelectType = EditToolSelectType.Pen;

        mDisplayTools = true;
    }

    public RecordState mRecordState;

    public EditToolSelectType mEditToolSelectType;


    public boolean mDisplayTools;

    /**
     * Final and set once in the constructor, unlike the neighbouring fields, so the erase colour
     * and alpha cannot change later.
     */
    public final int mEraseColor;
    public float mEraseWidth;
    public final int mEraseAlpha;

    public int mEraseBlendColor;
    public float mEraseBlendWidth;
    public int mEraseBlendAlpha;

    public int mFillingColor;
    public int mFillingAlpha;

    public int mFloodFillColor;
    public int mFloodFillAlpha;


    public int mPenColor;
    public float mPenWidth;
    public int mPenAlpha;
    public int mPenStyle;
    public String mPenShapeType;

    public int mBrushColor;
    public float mBrushWidth;
    public int mBrushAlpha;
    public int mBrushStyle;
    public String mBrushShapeType;

    /**
     * Only Brush and EraseBlend give a non-zero result, taken from mBrushAlpha or
     * mEraseBlendAlpha. Pen, Erase, Filling and Floodfill all return 0. A null mEditToolSelectType
     * throws NullPointerException at the switch.
     */
    public float getAlpha()
    {
        float alpha = 0;

        switch (mEditToolSelectType)
        {
            case Pen:
                break;

            case Brush:
                alpha = mBrushAlpha;
                break;

            case Erase:
                break;

            case EraseBlend:
                alpha = mEraseBlendAlpha;
                break;
        }

        return alpha;
    }

    /**
     * Filling and Floodfill have no case here and return 0. With the constructor defaults, Pen
     * gives 1.0 and Erase gives 5.0.
     */
    public float getWidth()
    {
        float width = 0;

        switch (mEditToolSelectType)
        {
            case Pen:
                width = mPenWidth;
                break;

            case Brush:
                width = mBrushWidth;
                break;

            case Erase:
                width = mEraseWidth;
                break;

            case EraseBlend:
                width = mEraseBlendWidth;
                break;
        }

        return width;
    }
}
