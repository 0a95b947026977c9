/*
 * Forwards broadcasts to ShowLuckService and keeps an hourly check alarm registered. Reboot and
 * shutdown are the only broadcasts not forwarded; they only set the first-start flag again. Any
 * action not listed here, including ACTION_CHECK and whatever system broadcast the receiver is
 * registered for, goes to the last branch. On the first such broadcast after the flag is set, that
 * branch registers a repeating wakeup alarm that broadcasts ACTION_CHECK. Every forwarded intent
 * keeps its action and extras, so the service decides what each action does.
 */
package com.galvavik.poker.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.galvavik.poker.PokerSharedPreferences;

public class ShowLuckReceiver extends BroadcastReceiver {
	private static final String TAG = ShowLuckReceiver.class.getSimpleName();
	public static final String CLEAR_NOTIFICATION = "com.galvavik.poker.action.CLEAR";
	public static final String ACTION_CHECK = "com.galvavik.poker.action.CHECK";
	public static final String ACTION_RESTART = "com.galvavik.poker.action.RESTART";
	public static final String ACTION_DORMANCY = "com.galvavik.poker.action.DORMANCY";
	public static final String ACTION_AWAKEN = "com.galvavik.poker.action.AWAKEN";
	public static final String ACTION_STOP = "com.galvavik.poker.action.STOP";
	/**
	 * Added to SystemClock.elapsedRealtime() in onReceive, so the first ACTION_CHECK fires 10,000
	 * ms after the alarm is registered.
	 */
	private static long TRIGGER_AT_MILLIS = 10 * 1000L;// 10秒
	/**
	 * Repeat period of the check alarm: 1 × 60 × 60 × 1000 = 3,600,000 ms.
	 */
	private static long INTERVAL_MILLIS = 1 * 60 * 60 * 1000L;//1小时

	public ShowLuckReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "------>onReceive()");
		String action = intent.getAction();
		if (ACTION_AWAKEN.equals(action)) {
			startService(context, intent);
		} else if (ACTION_DORMANCY.equals(action)) {
			startService(context, intent);
		} else if (Intent.ACTION_REBOOT.equals(action)
				|| Intent.ACTION_SHUTDOWN.equals(action)) {
			// Setting the flag back to true makes the next broadcast that reaches the last branch
			// register the check alarm again after the device restarts. The service is not started
			// for these two actions.
			PokerSharedPreferences.getInstance().setFirstStart(true);
			return;
		} else if (ACTION_STOP.equals(action)) {
			startService(context, intent);
		} else if (CLEAR_NOTIFICATION.equals(action)) {
			startService(context, intent);
		} else if (ACTION_RESTART.equals(action)) {
			startService(context, intent);
		} else {
			// 判断是否是第一次启动
			if (PokerSharedPreferences.getInstance().isFirstStart()) {
				// Cleared before scheduling, so later broadcasts in the same run only forward to
				// the service and do not register the alarm again.
				PokerSharedPreferences.getInstance().setFirstStart(false);
				// 创建定时器，定时发送检查服务的广播
				Intent intentTime = new Intent(ACTION_CHECK);
				//创建一个PendingIntent，定时器触发时发送intentTime广播
				PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
						intentTime, 0);
				AlarmManager aManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				long currentTime = SystemClock.elapsedRealtime();
				// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
				// device to deliver the broadcast.
				aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						TRIGGER_AT_MILLIS + currentTime, INTERVAL_MILLIS,
						pIntent);
			}
			// ACTION_CHECK from the alarm also arrives here, because it is not among the actions
			// tested above.
			startService(context, intent);
		}
	}

	/**
	 * 开启服务
	 */
	private void startService(Context context, Intent intent) {
		// Copying the intent keeps its action and extras; setClass turns it into an explicit
		// intent for the service.
		Intent intentPokerService = new Intent(intent);
		intentPokerService.setClass(context, ShowLuckService.class);
		context.startService(intentPokerService);
	}
}
