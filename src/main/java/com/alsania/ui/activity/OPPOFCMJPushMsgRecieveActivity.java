/*
 * Receives a push notification tap, takes the message from the intent's data URI or, if that is
 * empty, from the "JMessageExtra" extra, forwards it to the screen that JPushModel picks, and
 * closes itself.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.domain.JPushModel;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DeepLinkHelper;

/**
 * 
 * OPPO Fcm推送接收界面
 *
 */
public class OPPOFCMJPushMsgRecieveActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oppofcmjpush_msg_recieve);
		init();
	}
	@Override
	public void init() {
		JPushModel pushModel = new JPushModel();
		String msg =null;
		if (getIntent().getData() != null) {
			msg =getIntent().getData().toString();
		}
		if(TextUtils.isEmpty(msg)) {
			Bundle extra = getIntent().getExtras();
			if(extra != null)  msg = extra.getString("JMessageExtra");
		}
		// Whether or not a message was found, the activity always finishes; it only launches a
		// target when the message is non-empty.
		if(!TextUtils.isEmpty(msg)) {
			Intent i = pushModel.getNotificationIntent(this, pushModel.getPushMsg(msg, this), activityList);
			DeepLinkHelper.startActivity(this, i);
			finish();
		}else{
			finish();
		}
		
	}
	@Override
	public void refresh(Object... objArgs) {
		
	}
}
