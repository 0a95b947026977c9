/*
 * Static helpers for the youth-mode popups. isRestrictedHour tests the clock against the
 * configured hour window. showEnterDialog offers to turn the mode on, at most once per user per
 * day. showCloseDialog and showTimeLimitDialog share the static dialog field: each dismisses any
 * dialog still showing, has no dismiss button and cannot be cancelled. dismissDialog clears that
 * field; the enter prompt uses its own local popup, which dismissDialog does not reach.
 */
package com.alsania.ui.juvenile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileChangePasswordActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.view.PopupDialog;

import java.util.Date;

/**
 * 青少年模式对话框
 */

public class JuvenileDialogs {

	/**
	 * Holds only the close and time-limit dialogs, so a new one replaces the old.
	 */
	private static PopupDialog dialog;


	public static boolean isRestrictedHour() {
		Date now = new Date();
		// With first hour 6 and last hour 22, hour 5 and hour 22 are restricted and 21 is not; if
		// both read 0, every hour counts as restricted.
		return now.getHours() < SupervisionConfig.getFirstHour() || now.getHours() >= SupervisionConfig.getLastHour();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared so the next show starts from a fresh dialog.
			dialog = null;
		}
	}

	/**
	 * 如果用户信用等级小于 getMinCredit，则弹出提醒开启青少年模式
	 */
	public static void showEnterDialog(final BaseActivity activity) {
		if (LoginPrefs.isVisitorLogin()) {
			return;
		}
		// Any exception, such as missing login info, is printed and no dialog appears.
		try {
			LoginResultInfo info = AppPreferences.loadLoginInfo(activity);
			if (!SupervisionConfig.isEnabled()) {
				return; // 未开启监护
			}
			if (info.getSpvswitch() == 1) {
				return; // 当前已开启监护
			}
			if (info.getCredit_level() >= SupervisionConfig.getMinCredit()) {
				return; // 信用等级满足条件
			}
			// This check comes last because it records today whenever it returns false, so the day
			// is marked only when the dialog is really about to show.
			if (JuvenilePrefs.checkAndMarkEnterDialog(info.getUserId())) {
				return; // 今天已经弹出过了
			}
			final PopupDialog popup = new PopupDialog();
			popup.setCancelable(false);
			popup.setCanceledOnTouchOutside(false);
			View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
			// 开启
			view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, JuvenileStateActivity.class);
					activity.startActivity(intent);
					// The dialog is closed after the state screen is launched.
					popup.dismiss();
				}
			});
			TextView promptView = view.findViewById(R.id.tv_prompt);
			promptView.setText(String.format(activity.getString(R.string.juvenile_enter_prompt),
					activity.getString(com.qq.e.R.string.app_name)));
			View dismissView = view.findViewById(R.id.tv_dismiss);
			dismissView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			popup.show(activity, view, 1f, Gravity.CENTER, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style,
					com.dravanex.R.style.dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCloseDialog() {
		try {
			final Activity activity = ShowSelfApp.getInstance().getTopActivity();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new PopupDialog();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
			// With the dismiss button hidden and cancelling off, the user can only act on the
			// prompt.
			view.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
			TextView promptView = view.findViewById(R.id.tv_prompt);
			// The prompt takes the last hour, then the first hour, then the app name, in that
			// order.
			promptView.setText(String.format(activity.getString(R.string.juvenile_close_prompt),
					SupervisionConfig.getLastHour(), SupervisionConfig.getFirstHour(),
					activity.getString(com.qq.e.R.string.app_name)));
			((TextView) view.findViewById(R.id.tv_action)).setText(R.string.juvenile_close_juvenile);
			view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the time-limit action, this does not dismiss the dialog; it stays
					// until dismissDialog is called.
					Intent intent = new Intent(activity, JuvenileStateActivity.class);
					activity.startActivity(intent);
				}
			});
			dialog.show(activity, view, 1f, Gravity.CENTER, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style,
					com.dravanex.R.style.dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showTimeLimitDialog() {
		try {
			final Activity activity = ShowSelfApp.getInstance().getTopActivity();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new PopupDialog();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
			view.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(R.string.juvenile_time_limit_prompt),
					activity.getString(com.qq.e.R.string.app_name), SupervisionConfig.getMaxMins()));
			((TextView) view.findViewById(R.id.tv_action)).setText(R.string.input_password);
			view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, JuvenileChangePasswordActivity.class);
					// Tells the password screen that this entry is for clearing the time limit.
					intent.putExtra("clearTimeLimit", true);
					activity.startActivity(intent);
					dialog.dismiss();
					// Nulled here so a later call finds no stale dialog.
					dialog = null;
				}
			});
			dialog.show(activity, view, 1f, Gravity.CENTER, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style,
					com.dravanex.R.style.dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
