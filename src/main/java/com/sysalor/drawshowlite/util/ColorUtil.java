package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorUtil {

    /**
     * As many colours as the colour picker's first row has buttons.
     */
    private static final int HISTORY_SIZE = 6;
    private static final String HISTORY_KEY = "colorHistory";
    private static final Random sRandom = new Random();

    /**
     * A random light background and a dark text colour of the same hue, as "#rrggbb".
     */
    public static String[] getRandomColor() {
        float hue = sRandom.nextInt(360);
        return new String[]{toHex(Color.HSVToColor(new float[]{hue, 0.2f, 1f})),
                toHex(Color.HSVToColor(new float[]{hue, 0.8f, 0.55f}))};
    }

    private static String toHex(int color) {
        return String.format("#%06x", color & 0xffffff);
    }

    /**
     * The parsed colour, or defColor when the string is empty or not a colour.
     */
    public static int parseColor(String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * The picked colours, newest first, as decimal ints.
     */
    public static List<String> getColorHistory(Context context) {
        String history = SpUtil.read(context, HISTORY_KEY, "");
        return history.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(history.split(",")));
    }

    public static void setColorHistory(Context context, int color) {
        List<String> history = getColorHistory(context);
        history.remove(String.valueOf(color));
        history.add(0, String.valueOf(color));
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        SpUtil.write(context, HISTORY_KEY, TextUtils.join(",", history));
    }
}
