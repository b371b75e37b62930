/*
 * Reads and writes typed values in the private SharedPreferences file "config". A static field
 * holds the preferences once the first call has opened them with the Context it was given; later
 * calls reuse that object and ignore their own Context. Writes use commit, which writes to disk
 * synchronously on the calling thread and returns a success flag that is discarded here.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * Null until the first call; every method opens it lazily in the same way, so no setup call is
     * needed.
     */
    private static SharedPreferences sp;

    public static int read(Context cont, String key, int defVal) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // A missing key yields defVal; a key stored with another type makes getInt throw
        // ClassCastException.
        return sp.getInt(key, defVal);
    }

    public static long read(Context cont, String key, long defVal) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getLong(key, defVal);
    }

    public static String read(Context cont, String key, String defVal) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getString(key, defVal);
    }

    public static boolean read(Context cont, String key, boolean defVal) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defVal);
    }

    public static void remove(Context cont, String key) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Removing a key that is not there leaves the file unchanged.
        sp.edit().remove(key).commit();
    }

    public static void write(Context cont, String key, int value) {
        if (sp == null){
            sp =  cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static void write(Context cont, String key, long value) {
        if (sp == null) {
            sp = cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).commit();
    }

    public static void write(Context cont, String key, String value) {
        if (sp == null) {
            sp = cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static void write(Context cont, String key, boolean value) {
        if (sp == null) {
            sp = cont.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }
}
