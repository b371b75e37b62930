/*
 * Classifies the device as a tablet by screen size and picks a grid column count from that.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.content.res.Configuration;

public class PadUtils
{
    /**
     * return true if the screen is large (pad)
     **/
    public static boolean isPad(Context context)
    {
        // Masks out the size bits; LARGE and XLARGE pass the >= test, NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int spanCount(Context context)
    {
        if (isPad(context))
        {
            return 5;
        } else
        {
            return 4;
        }
    }

}
