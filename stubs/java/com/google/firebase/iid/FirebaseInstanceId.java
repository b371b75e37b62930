// Stand-in for Firebase's FirebaseInstanceId: a random token made once per install and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;
    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    /** Callers pass no Context, so the running Application is looked up. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                sInstance = new FirebaseInstanceId((Context) app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public String getToken() {
        SharedPreferences sp = mContext.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
