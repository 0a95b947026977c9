/*
 * Keeps per-user daily youth-mode state in the "juvenile" shared preferences: the day the enter
 * prompt last showed, and the minutes counted for the current day. Each key ends with the user id,
 * and days are stored as year-month-day strings so that one string comparison tells whether a
 * value belongs to today. getPeriod rolls the counter over to 0 on a new day, and addPeriod builds
 * on it. Writes use commit, so they complete before the method returns.
 */
package com.alsania.ui.juvenile.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.ui.ShowSelfApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JuvenilePrefs {

	/**
	 * Zeros the minutes but leaves the stored day unchanged.
	 */
	public static void resetPeriod(int uid) {
		savePeriod(uid, 0);
	}

	private static String today() {
		Date now = new Date();
		// The default locale and time zone decide where a day ends.
		return new SimpleDateFormat("yyyy-MM-dd").format(now);
	}

	// 青少年模式提示弹窗每日标记
	public static boolean checkAndMarkEnterDialog(int uid) {
		String date = getEnterDialogDate(uid);
		String today = today();
		// The empty default never equals today, so a user's first call returns false and marks the
		// day.
		if (today.equals(date)) {
			return true; // 已处理过
		}
		saveEnterDate(uid, today);
		return false; // 未处理过
	}

	public static int getPeriod(int uid) {
		String date = getTimeLimitDate(uid);
		String today = today();
		if (today.equals(date)) {
			return readPeriod(uid);
		}
		// On a new day the date is stored and the count restarts at 0.
		saveTimeLimitDate(uid, today);
		savePeriod(uid, 0);
		return 0;
	}

	public static void addPeriod(int uid, int minutes) {
		// Goes through getPeriod, so minutes left from yesterday are dropped: 50 stored yesterday
		// plus 5 today gives 5.
		int period = getPeriod(uid);
		period += minutes;
		savePeriod(uid, period);
	}

	private static String getEnterDialogDate(int uid) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "enter_juvenile_dialog_" + uid;
		return preferences.getString(key, "");
	}

	private static void saveEnterDate(int uid, String date) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "enter_juvenile_dialog_" + uid;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, date);
		editor.commit();
	}

	private static String getTimeLimitDate(int uid) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "time_limit_dialog_" + uid;
		return preferences.getString(key, "");
	}

	private static void saveTimeLimitDate(int uid, String date) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "time_limit_dialog_" + uid;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, date);
		editor.commit();
	}

	private static int readPeriod(int uid) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "juvenile_period_" + uid;
		return preferences.getInt(key, 0);
	}

	private static void savePeriod(int uid, int period) {
		SharedPreferences preferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
		String key = "juvenile_period_" + uid;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, period);
		editor.commit();
	}

}
