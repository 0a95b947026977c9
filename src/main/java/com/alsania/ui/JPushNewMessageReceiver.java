/*
 * Receives broadcasts and adds nothing of its own: onReceive passes every intent unchanged to the
 * superclass receiver.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 消息接收器
 * 
 */
public class JPushNewMessageReceiver extends JPushReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
