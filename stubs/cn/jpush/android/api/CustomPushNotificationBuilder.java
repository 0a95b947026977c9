// Stand-in for the JPush client SDK's notification layout settings (push service, can't be had here).
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    public final int layout, iconViewId, titleViewId, contentViewId;
    public int statusBarDrawable;
    public int layoutIconDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int contentViewId) {
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.contentViewId = contentViewId;
    }
}
