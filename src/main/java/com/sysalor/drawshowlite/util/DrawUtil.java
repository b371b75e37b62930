package com.sysalor.drawshowlite.util;

/**
 * Maps the pen width slider (0-100) to a stroke width of 1 to 51 and back.
 */
public class DrawUtil {

    public static float getPenWidth(int progress) {
        return 1 + progress / 2f;
    }

    public static int getPenProg(float width) {
        return Math.round((width - 1) * 2);
    }
}
