/*
 * A shape that draws itself onto a Canvas with a given Paint.
 */
package com.sysalor.drawshowlite.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
    void draw(Canvas canvas, Paint paint);
}
