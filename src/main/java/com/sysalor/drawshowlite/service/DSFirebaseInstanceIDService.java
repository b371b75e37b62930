/*
 * Reacts to Firebase instance-ID token refreshes by reading the new token, logging it and
 * uploading it through the app's API tagged "Firebase", but only while the app's user is logged
 * in.
 */
package com.sysalor.drawshowlite.service;

import android.util.Log;

import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.base.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class DSFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private final String TAG = "wlq";

    private void sendRegistrationToServer(String refreshedToken) {
        // A refresh while logged out is dropped here and is not queued for a later upload.
        if (App.getInstance().getsUser().isLogined()) {
            DsApi.getInstance().uploadPushToken(refreshedToken, "Firebase");
        }
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
