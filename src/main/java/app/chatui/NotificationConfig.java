/*
 * Holds the broadcast action name used to announce the unread notification count.
 */
package app.chatui;

import java.io.File;

public class NotificationConfig {

    static {
        String iconPath = ChatUiUtils
                .getExternalCacheDirPath() + File.separator;
    }

    //通知消息的未读个数
    public static String notificationNumAction = "com.alsania.ui.notification_num_action";
}
