package com.sysalor.drawshowlite.base;

import android.app.Application;
import android.content.Context;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.exception.CrashHandler;

/**
 * The application: server addresses from the settings, the current user, the crash handler.
 */
public class App extends Application {

    public static final int APP_TYPE = 1;
    public static String BASE_URL;
    public static String BASE_SOURCE_URL;
    public static boolean inChina;

    private static App instance;
    public Context mContext;
    private User sUser;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        BASE_URL = getString(R.string.base_url);
        BASE_SOURCE_URL = getString(R.string.base_source_url);
        CrashHandler.getInstance().init(this);
    }

    /** Never null: until a user is read or logged in, an anonymous one (custId 0). */
    public User getsUser() {
        if (sUser == null) {
            sUser = new User();
        }
        return sUser;
    }

    public void setsUser(User user) {
        sUser = user;
    }
}
