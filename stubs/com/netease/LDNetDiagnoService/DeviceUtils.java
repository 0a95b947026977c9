// Stand-in for NetEase's LDNetDiagnoService (a source library, not on Maven Central): the app's name and version.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DeviceUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
