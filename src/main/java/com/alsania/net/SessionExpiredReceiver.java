/*
 * Handles the "SHOWSELF_SESSION_EXPIRED_ACTION" broadcast by clearing the cached session, login
 * data, notification counts and cookies. It then marks the app expired, sends a foreground app to
 * a login or loading screen, and stops the chat and download services. The ShowSelfApp expired
 * flag is checked first and set after the cleanup.
 */
package com.alsania.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.chat.ChatManager;
import chat.entity.NotificationNumber;
import chat.service.SJChatService;

import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingDialogManager;

public class SessionExpiredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"SHOWSELF_SESSION_EXPIRED_ACTION".equalsIgnoreCase(action)) {
            return;
        }
        // While the flag is set, later broadcasts return here without doing anything.
        if (ShowSelfApp.isSessionExpired()) {
            return;
        }
        Bundle extras = intent.getExtras();
        try {
            AccountStore.getInstance().cachedSession = null;
            if (extras != null && extras.containsKey("message")) {
                if (!ShowSelfApp.isSessionExpired()) {
                    String message = extras.getString("message");
                    Utils.showToast(context, message);
                }
            }
            if (LoadingDialogManager.getInstance() != null) {
                LoadingDialogManager.getInstance().dismiss();
            }

            AppPreferences.clearLoginInfo(context);
            boolean needAutoLogin = true;
            // With "rapid_sign" present, LoginPrefs is left alone. Otherwise "error_session" sets
            // the argument: present gives clearLoginData(false), absent gives
            // clearLoginData(true).
            if (extras == null || !extras.containsKey("rapid_sign")) {
                if (extras != null && extras.containsKey("error_session")) {
                    needAutoLogin = false;
                    LoginPrefs.getInstance().clearLoginData(needAutoLogin);
                } else {
                    needAutoLogin = true;
                    LoginPrefs.getInstance().clearLoginData(needAutoLogin);
                }
            }
            NotificationNumber numberObj = NotificationNumber.getShareNotificationNum();
            numberObj.clearNum();
            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowSelfApp.setSessionExpired(true);
        ChatManager.getInstance().initInBackground();

        //请求所欲界面强制跳到登陆页面
        try {
            if (Utils.isAppForeground(context)) {
                Intent mainPage = new Intent();
                mainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The room id comes from the "roomid" extra. When that is 0 and the top activity
                // is an AudioShowActivity, that activity's room id is used instead.
                int id = extras != null ? extras.getInt("roomid", 0) : 0;
                if (id == 0 && ShowSelfApp.getInstance().getTopActivity() instanceof AudioShowActivity) {
                    AudioShowActivity activity = (AudioShowActivity) ShowSelfApp.getInstance().getTopActivity();
                    id = activity.getRoomId();
                    activity.isShowing = true;
                }
                mainPage.putExtra("roomid", id);
                // A "skip_to_page" of 2 opens LoadingActivity and 1 opens LoginListActivity;
                // without the extra, LoginListActivity is used.
                if (extras != null && extras.containsKey("skip_to_page")) {
                    int skipToPage = extras.getInt("skip_to_page");
                    if (skipToPage == 2) {
                        mainPage.setClass(context, LoadingActivity.class);
                    } else if (skipToPage == 1) {
                        mainPage.setClass(context, LoginListActivity.class);
                    }
                } else {
                    mainPage.setClass(context, LoginListActivity.class);
                }
                context.startActivity(mainPage);
                // The top activity is cast to BaseActivity; a failure here is caught below, after
                // the new screen has already been started.
                BaseActivity topActiveivty = (BaseActivity) ShowSelfApp.getInstance().getTopActivity();
                topActiveivty.onSessionExpired();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the app was in the foreground.
        Intent chatService = new Intent(context, SJChatService.class);
        context.stopService(chatService);
        //关闭 关于下载的后台服务
        context.stopService(new Intent(context, DownloadService.class));

    }
}
