/*
 * Wraps Firebase Analytics to log page-usage events. Each event is named by the caller and carries
 * the duration under the "time" key.
 */
package com.sysalor.drawshowlite.analysis;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase自定义事件统计
 */

public class FirebaseAnalysis {

    private FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseAnalysis instance;

    private FirebaseAnalysis(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The first call creates the shared instance from its context. Later calls return that
     * instance and ignore their own context.
     */
    public static FirebaseAnalysis getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalysis(context);
        }
        return instance;
    }

    /**
     * 页面使用情况统计
     *
     * @param item 事件名
     * @param value 使用时长
     */
    public void pageUseCount(String item,long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("time",value);
        mFirebaseAnalytics.logEvent(item,bundle);
    }

}
