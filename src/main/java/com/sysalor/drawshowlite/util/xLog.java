/*
 * Thin wrappers over android.util.Log that forward only when DEBUG is true; with it false, every
 * call here does nothing. s maps to Log.wtf.
 */
package com.sysalor.drawshowlite.util;

import android.util.Log;

/**
 * log封装
 */
public class xLog {
    /**
     * A compile-time constant, so guarded calls are dropped, though callers still build their
     * message strings.
     */
    public static final boolean DEBUG = false;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void s(String tag, String msg){
        if (DEBUG) {
            Log.wtf(tag, msg);
        }
    }
}
