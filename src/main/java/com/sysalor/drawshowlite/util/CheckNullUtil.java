/*
 * Treats a null list and an empty list alike, returning true for both.
 */
package com.sysalor.drawshowlite.util;

import java.util.List;

public class CheckNullUtil {

    public static boolean isListNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
