/*
 * Reads the youth-mode settings from the "constants" resource rows through ResourceManager, each
 * looked up by its key. Integer settings go through readIntConstant and fall back to 0 when the
 * value is missing, blank or not a number. isEnabled is true only when the stored value is exactly
 * "true".
 */
package com.alsania.ui.juvenile.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.alsania.resource.ResourceManager;
import com.alsania.utils.AppPreferences;

/**
 * 获取青少年模式配置
 */

public class SupervisionConfig {

	public static int getFirstHour() {
		return readIntConstant("user.supervision.first.hour");
	}

	public static int getLastHour() {
		return readIntConstant("user.supervision.last.hour");
	}

	public static int getMinCredit() {
		return readIntConstant("user.supervision.min.credit");
	}

	public static int getMaxMins() {
		return readIntConstant("user.supervision.max.mins");
	}

	public static boolean isEnabled() {
		String value = ResourceManager.getResourceString("constants", "key", "user.supervision.enable", "value");
		// The match is exact: "TRUE" or " true" count as off.
		return "true".equals(value);
	}

	private static int readIntConstant(String key) {
		String value = ResourceManager.getResourceString("constants", "key", key, "value");
		// The second check catches values that are only spaces: "  " trims to empty and yields 0,
		// while " 8 " yields 8.
		if (!TextUtils.isEmpty(value)) {
			value = value.trim();
			if (!TextUtils.isEmpty(value)) {
				try {
					return Integer.parseInt(value);
				} catch (Exception e) {
					// A value that is not a number is logged and the method falls through to 0.
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public static String getEmailText(Activity activity) {
		String value = ResourceManager.getResourceString("constants", "key", "user.supervision.email.text", "value");
		if (!TextUtils.isEmpty(value)) {
			// Every "{showid}" becomes the user's show id; an empty or null text is returned as
			// is.
			value = value.replace("{showid}", "" + AppPreferences.loadLoginInfo(activity).getShowid());
		}
		return value;
	}

	public static int getTagId() {
		return readIntConstant("user.supervision.tag.id");
	}
}
