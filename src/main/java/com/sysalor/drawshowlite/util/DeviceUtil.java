package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.sysalor.drawshowlite.base.App;

import java.util.Locale;

/**
 * Device and app facts sent to the server. The app holds no phone-state permission, so the IMEI
 * and IMSI are zeros and the MAC is the fixed address Android reports to apps.
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac() {
        return "02:00:00:00:00:00";
    }

    public static String getIMEI(Context context) {
        return "000000000000000";
    }

    public static String getIMSI(Context context) {
        return "000000000000000";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The screen size in pixels, "width*height".
     */
    public static String getDeviceLcd() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The screen size with its density, for the about screen.
     */
    public static String getDeviceOpt() {
        return getDeviceLcd() + " " + App.getInstance().getResources().getDisplayMetrics().densityDpi + "dpi";
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    private static PackageInfo getPackageInfo() {
        App app = App.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static int getVersionCode() {
        return getAppVersionCode();
    }

    public static String getAppVersionName() {
        return getPackageInfo().versionName;
    }
}
