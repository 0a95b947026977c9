package com.alsania.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.DeepLinkHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A push message that came through a phone maker's channel (Huawei, OPPO, FCM): JPush hands its
 * JSON ("n_extras" holding the "url" to open) to the receiving screen, which opens what the url
 * names.
 */
public class JPushModel {

    /** The url of the message; data that is no JSON is taken as the url itself. */
    public String getPushMsg(String data, Context context) {
        try {
            JSONObject message = new JSONObject(data);
            JSONObject extras = message.optJSONObject("n_extras");
            return extras != null ? extras.optString("url") : message.optString("url");
        } catch (JSONException notJson) {
            return data;
        }
    }

    /**
     * The screen the url names (a showself:// link or a web page); without one, or when no screen of
     * the app is open, the app's start screen.
     */
    public Intent getNotificationIntent(Context context, String url, List<? extends Activity> openActivities) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                intent = new Intent(context, HtmlDisplayActivity.class);
                intent.putExtra("url", url);
            } else {
                try {
                    intent = DeepLinkHelper.parseUrlToIntent(url, context);
                } catch (Exception badUrl) {
                    intent = null;
                }
            }
        }
        if (intent == null || openActivities == null || openActivities.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
