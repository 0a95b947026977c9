// Stand-in for the Bugly crash-reporting SDK (bugly-pro is not on Maven Central): keeps the settings it is given and reports nothing.
package com.tencent.bugly.library;

import android.content.Context;

public class Bugly {
    private static BuglyBuilder builder;
    private static String userId;
    private static boolean performanceMonitors = true;

    public static void init(Context context, BuglyBuilder buglyBuilder) {
        builder = buglyBuilder;
        userId = buglyBuilder.userId;
    }

    public static void updateUserId(Context context, String id) {
        userId = id;
    }

    public static void abolishPerformanceMonitors() {
        performanceMonitors = false;
    }

    public static boolean isInitialized() {
        return builder != null;
    }
}
