/*
 * Asks ActivityManager for the single most recent task and compares its top activity's class name
 * with className; an empty list or an unknown top activity gives false.
 */
package com.sysalor.drawshowlite.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppTaskUtil {

    /**
     * Whether the activity className is on top of the app's current task.
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
