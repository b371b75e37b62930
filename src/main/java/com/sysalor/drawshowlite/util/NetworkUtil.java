/*
 * Answers connectivity questions from the ConnectivityManager's active NetworkInfo and opens the
 * system wireless settings. A missing manager or no active network counts as offline.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.sysalor.drawshowlite.base.App;

public class NetworkUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null both when the service is missing and when no network is active, so every
        // caller checks for null before reading it.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnect(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "" when offline.
     */
    public static String getActiveNetType() {
        // Uses the application-wide context kept by App, so callers need no context of their own.
        NetworkInfo info = getActiveInfo(App.getInstance().mContext);
        return info == null ? "" : info.getTypeName();
    }

    public static void startToSettings(Context context) {
        // The new-task flag is needed when the context is not an Activity, because Android will
        // not start an activity from a plain context without it.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
