/*
 * Handles push SDK broadcasts, choosing a branch by intent action and building a log string for
 * each one. A registration broadcast stores the registration id. A custom message updates the
 * launcher badge from the unread count in its extras. An opened notification starts the activity
 * given by the "url" in its extras. The other actions only describe themselves in the log string.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.R;
import com.alsania.domain.SystemInfo;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;

import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Writes one line per extra key: the notification id is read as an int, the connection flag as
     * a boolean and any other key as a string. Each field of the JSON in EXTRA gets its own line,
     * so {"url":"a","unread":3} gives two lines, "[url - a]" and "[unread - 3]".
     */
    private static String bundleToString(Bundle b) {
        StringBuilder sb = new StringBuilder();
        JSONObject mJsonObject;
        String key = null;
        for (String key2 : b.keySet()) {
            key = key2;
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + b.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + b.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA is skipped, and so is one that is not valid JSON.
                if (TextUtils.isEmpty(b.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }
                try {
                    mJsonObject = new JSONObject(b.getString("cn.jpush.android.EXTRA"));

                    Iterator<String> it = mJsonObject.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + mJsonObject.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    continue;
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + b.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Opens the page given by the "url" of the notification extras.
     */
    private void openNotificationTarget(Context context, Bundle bundle) {
        // Parses EXTRA as JSON and takes "url", which is empty when absent. NEW_TASK is needed
        // because a receiver's context is not an activity. Any failure, such as a missing EXTRA,
        // is swallowed so the broadcast still finishes.
        String content = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject jsonObject = new JSONObject(content);
            String url = jsonObject.optString("url");
            Intent startIntent = DeepLinkHelper.parseUrlToIntent(url, context);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeepLinkHelper.startActivity(context, startIntent, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Built for every broadcast before the action is checked; most branches below overwrite
        // it.
        String strLog = "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle);
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is kept both in LoginPrefs and in the shared SystemInfo.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            strLog = "[MyReceiver] 接收Registration Id : " + regId;
            LoginPrefs.getInstance().setPushRegistrationId(regId);
            SystemInfo.getShareSystem().setBaidu_channelid(regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            strLog = "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE");
            // Only custom messages change the badge; ordinary notifications do not.
            updateBadge(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            strLog = "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId;

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            DebugLog.logWarning("xxxxxxxxxxxxx", "ACTION_NOTIFICATION_OPENED");
            openNotificationTarget(context, bundle);


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            strLog = "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            strLog = "[MyReceiver]" + intent.getAction() + " connected state change to " + connected;
        } else {
            strLog = "[MyReceiver] Unhandled intent - " + intent.getAction();
        }
    }


    /**
     * Adds the stored IM unread count to "unread" from EXTRA (0 when absent) and caps the sum at
     * 999, so 990 stored plus 15 new gives 999. Bad or missing JSON is swallowed and the badge is
     * left as it was.
     */
    private void updateBadge(Context context, Bundle bundle) {

        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");


        try {
            JSONObject jsonMessage = new JSONObject(extra);
            int count = AppPreferences.getImUnReadNum();
            int unread = count + jsonMessage.optInt("unread");

            if (unread > 999) {
                unread = 999;
            }

            String manufacturer = Build.MANUFACTURER;
            // One manufacturer, compared ignoring case, gets the badge through a posted
            // notification; all others use ShortcutBadger.applyCount directly.
            if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                showUnreadNotification(context, unread);
            } else {
                ShortcutBadger.applyCount(context, unread);
            }

        } catch (Exception e) {
        }

    }

    @SuppressLint("NewApi")
    private void showUnreadNotification(Context context, int count) {
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify1;
        String title = context.getString(R.string.app_name);
        String contentMessage = "您有未读私信消息";
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // Seconds since the epoch cast to int give each call a new request code, so
        // FLAG_UPDATE_CURRENT does not rewrite an earlier delete intent.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The two branches build the same notification; below API 16 getNotification is used
        // because build() is not available there.
        if (Build.VERSION.SDK_INT < 16) {
            Notification.Builder builder1 = new Notification.Builder(context.getApplicationContext())
                    .setSmallIcon(com.elbedex.ui.R.drawable.elbedex)     // 设置状态栏里面的图标（小图标）
                    .setContentTitle(title)
                    .setContentText(contentMessage)
                    .setDeleteIntent(deleteIntent);

            builder1.setAutoCancel(true);
            notify1 = builder1.getNotification();
        } else {
            Notification.Builder builder1 = new Notification.Builder(context.getApplicationContext())
                    .setSmallIcon(com.elbedex.ui.R.drawable.elbedex)     // 设置状态栏里面的图标（小图标）
                    .setContentTitle(title)
                    .setContentText(contentMessage)
                    .setDeleteIntent(deleteIntent);

            builder1.setAutoCancel(true); // 设置通知被点击一次是否自动取消
            notify1 = builder1.build();

        }

        // Assignment replaces all other flags with auto-cancel alone.
        notify1.flags = Notification.FLAG_AUTO_CANCEL;
        // The badge count is attached to the notification before it is posted.
        ShortcutBadger.applyNotification(context.getApplicationContext(), notify1, count);

        mManager.notify(0, notify1);
        if (count == 0) {
            mManager.cancel(0);
        }
    }
}
