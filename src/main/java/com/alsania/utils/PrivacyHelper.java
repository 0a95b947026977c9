/*
 * Shows the privacy consent dialog and, after the user agrees, starts the device-data and SDK
 * setup that waits for consent. showPrivacyDialog builds text with a clickable policy link; the
 * agree button stores consent through AppPreferences, runs initAfterPrivacyAgreed, reports true to
 * the listener and closes the dialog, while refuse only reports false and closes it.
 * initAfterPrivacyAgreed runs, in order, SystemInfo's privacy data generation, initPushAndSdks
 * (Bugly crash reporting, JPush and its notification layout, device id lookup) and
 * AppBootstrap.init.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;

public class PrivacyHelper {

	/**
	 * Receives the user's choice from the dialog buttons, before the dialog is dismissed.
	 */
	public interface PrivacyAgreeListener{
		void userAction(boolean isAgree);
	}

	public static void initAfterPrivacyAgreed(final Activity context) {
		DebugLog.logWarning("PrivacyUtils", "getDeviceInfoAfterPrivacyAgreed");
		// Runs before initPushAndSdks, which reads getIdfa from the same SystemInfo object while
		// configuring Bugly.
		SystemInfo.getShareSystem().genPrivacyData();
		initPushAndSdks();
		AppBootstrap.init(context);
	}

	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

	private static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";

	private static void initBugly(Context context) {
		BuglyBuilder builder = new BuglyBuilder(BUGLY_APP_ID, BUGLY_APP_KEY);
		builder.setServerHostType("https://pro.bugly.qq.com");
		builder.uniqueId = SystemInfo.getShareSystem().getIdfa();
		// Taken once, at init time, from the login info AppPreferences holds then.
		builder.userId = String.valueOf(AppPreferences.getLoginInfo().getShowid());
		builder.deviceModel = Build.MODEL;
		builder.appVersion = Utils.getPackageInfo(context).versionName;
		builder.buildNumber = "builderNum";
		builder.appVersionType = "Release";
		builder.appChannel = ApiEndpoints.getChannel(context);
		builder.logLevel = BuglyLogLevel.LEVEL_DEBUG;
		builder.enableAllThreadStackCrash = true;
		builder.enableAllThreadStackAnr = true;
		builder.enableCrashProtect = true;
		builder.debugMode = false;
		Bugly.init(context, builder);

		// Performance monitoring is switched off after Bugly.init whenever the ResourceManager
		// flag is false.
		if (!ResourceManager.getPerformanceMonitorsEnable()) {
			Bugly.abolishPerformanceMonitors();
		}
	}

	public static void initPushAndSdks() {
		// config bugly here
		initBugly(ShowSelfApp.getContext());

		// Wake-up is disabled before JPushInterface.init, and location collection right after it.
		JCoreInterface.setWakeEnable(ShowSelfApp.getContext(), false);
		JPushInterface.init(ShowSelfApp.getContext());
		JPushInterface.setLbsEnable(ShowSelfApp.getContext(), false);
		// set push notification builder
		CustomPushNotificationBuilder
				pushBuilder = new CustomPushNotificationBuilder(
				ShowSelfApp.getContext(), R.layout.notify_layout, R.id.iv_icon, R.id.tv_title, R.id.tv_content);
		pushBuilder.statusBarDrawable = R.drawable.elbedex;
		pushBuilder.layoutIconDrawable = R.drawable.elbedex;
		pushBuilder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		pushBuilder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
		// Registers the custom layout under builder id 1, the id push messages must name to use
		// it.
		JPushInterface.setPushNotificationBuilder(1, pushBuilder);
		// Any exception from the device id lookup is swallowed, so it cannot undo the push setup
		// already done above.
		try {
			fetchOaIds(ShowSelfApp.getContext());
		} catch (Exception e) {
		}
	}

	private static void fetchOaIds(Context context) {
		OaIdHelper oaIdHelper = new OaIdHelper(null);
		oaIdHelper.getDeviceIds(context, true, false, false);
	}


	public static boolean isPrivacyAgreed() {
		return AppPreferences.isPrivacyAccepted();
	}

	private static void openPrivacyPage(Context context, String url) {
		Intent intent = new Intent(context, HtmlDisplayActivity.class);
		intent.putExtra("title", "条款");
		intent.putExtra("currentType", 2);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}


	public static void showPrivacyDialog(final Activity activity, final PrivacyAgreeListener listener) {
		final com.alsania.view.PopupDialog dialog = new com.alsania.view.PopupDialog();
		View view = View.inflate(activity, R.layout.layout_info_guide2, null);
		TextView tv_info_content = (TextView) view.findViewById(R.id.tv_info_content);
		TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
		TextView tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);

		String msg = activity.getString(R.string.privacy_note);
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(msg);

		String hyperlinkLabel = "《隐私协议》";
		ClickableSpan clickableSpan = new ClickableSpan() {
		 	@Override
			public void onClick(View widget) {

				// Ignores rapid repeated taps so the policy page opens once.
				if (Utils.isFastDoubleClick()) return;
				openPrivacyPage(activity, com.alsania.net.PortalConfig.onBackend("https://pics.app.example/mobile/privacyPolicy.html"));
			}
		};
		// privacy_note must contain the label verbatim: if absent, indexOf gives -1, end becomes
		// 5, and setSpan rejects the negative start.
		int start = msg.indexOf(hyperlinkLabel);
		int end = start + hyperlinkLabel.length();
		style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置文字的前景色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#B868F1"));
		style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



		// A transparent highlight keeps a tapped link free of a coloured background, and
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		tv_info_content.setHighlightColor(0x00000000);
		tv_info_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_info_content.setText(style);

		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consent is saved before SDK init and before the listener hears true, so
				// isPrivacyAgreed already returns true inside the callback.
				AppPreferences.savePrivacyStatus(Boolean.TRUE);
				PrivacyHelper.initAfterPrivacyAgreed(activity);
				if (listener != null) {
					listener.userAction(true);
				}
				dialog.dismiss();
			}
		});
		tv_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.userAction(false);
				}
				dialog.dismiss();
			}
		});

		/*
		弹窗坐标居中
		 */
		dialog.show(activity, view, 1.0f,
				Gravity.CENTER, DensityUtils.dipToPx(280.f), DensityUtils.dipToPx(330.f), R.style.dialog_transparent);
	}
}
