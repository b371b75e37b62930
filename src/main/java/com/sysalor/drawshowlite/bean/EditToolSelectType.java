/*
 * Names the six drawing tools that EditToolBean selects between.
 */
package com.sysalor.drawshowlite.bean;

public enum EditToolSelectType {
    Pen,
    Brush,
    Erase,
    EraseBlend,
    Filling,
    Floodfill
}
