package com.alsania.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsania.ui.activity.UpdateAppActivity;

/**
 * Starts the update download asked for by the settings page ("Key_Down_Url", the app's name as
 * "Key_App_Name"): UpdateAppActivity downloads the package, shows the progress and opens the
 * installer. Without a url nothing starts.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("Key_Down_Url");
        if (!TextUtils.isEmpty(url)) {
            Intent page = new Intent(this, UpdateAppActivity.class);
            page.putExtra("url", url);
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(page);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
