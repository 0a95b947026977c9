/*
 * Opens from a push notification whose payload arrives as the intent's data URI. The URI text is
 * parsed into a push message, turned into a target intent and launched, and every path of init
 * finishes the activity.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.domain.JPushModel;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DeepLinkHelper;

public class HWJPushMsgRecieveActivity extends BaseActivity {

    @Override
    public void init() {

        JPushModel jPushModel = new JPushModel();
        // With no data URI there is nothing to route, so it closes at once.
        if (getIntent().getData() == null) {
            this.finish();
            return;
        }

        String data = getIntent().getData().toString();
        if (!TextUtils.isEmpty(data)) {

            // JPushModel builds the target from the parsed message and the inherited activityList,
            // then DeepLinkHelper launches it.
            Intent intent = jPushModel.getNotificationIntent(this, jPushModel.getPushMsg(data, this), activityList);
            DeepLinkHelper.startActivity(this, intent);
            this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    public void refresh(Object... vs) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwjpush_msg_recieve);
        init();
    }
}
