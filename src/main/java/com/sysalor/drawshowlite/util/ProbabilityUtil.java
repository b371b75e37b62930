/*
 * Random draws for a win chance and an ad type.
 */
package com.sysalor.drawshowlite.util;

import java.util.Random;

public class ProbabilityUtil {
    public static boolean win() {
        Random ran = new Random();
        // nextInt(99) yields 0..98, so num is 1..99 and a win has a chance of 1 in 99.
        int num = ran.nextInt(99) + 1;      //[1,99]
        return num == 1;
    }

    public static int getAdType() {
        Random ran = new Random();
        int num = ran.nextInt(99) + 1;      //[1,99]
        return num <= 0 ? 1 : 2;
    }

}
