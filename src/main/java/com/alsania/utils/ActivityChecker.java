/*
 * Reports whether the foreground task's top activity has a class name containing the given text,
 * using ActivityManager's running-task list through the application context.
 */
package com.alsania.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alsania.ui.ShowSelfApp;

import java.util.List;

public class ActivityChecker {

    public static boolean isTopActivity(String activityName) {
        ActivityManager am = (ActivityManager) ShowSelfApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is asked for, the foreground one, and the test is a substring match, so
        // "ShowActivity" also matches a top activity named AudioShowActivity.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        if (componentName.getClassName().contains(activityName)) {
            return true;
        } else {
            return false;
        }
    }

}
