/*
 * Picks a random height from 130 to 258 inclusive.
 */
package com.sysalor.drawshowlite.util;

import java.util.Random;

public class RandomImageSizeUtil {
    public static int getHeight() {
        Random ran = new Random();
        return ran.nextInt(129) + 130;
    }
}
