/*
 * Builds and drives the account settings screen. initViews labels each reusable row, shows either
 * its switch or its arrow, and wires the toggles and one shared click listener. It then starts
 * server loads for the hider state, the private-message limit and the version info. Some toggles
 * write per-user local preferences directly; others send an HTTP request whose callback sets the
 * switch to its final state. To keep programmatic setChecked calls from sending new requests, the
 * code compares each change against hiderEnabled or the cached chat-limit flag. onResume reloads
 * the stored login info and, when the user id has changed, refreshes the per-user switches and
 * server state.
 */
package com.alsania.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import chat.entity.NotificationNumber;

import com.renmezo.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.PortalConfig;
import com.alsania.resource.ResourceManager;
import com.alsania.service.UpdateService;
import com.alsania.service.RequestTask;
import com.alsania.show.utils.SessionTracker;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.provider.PropProvider;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NetWorkDiagnosisActivity;
import com.alsania.ui.PrivacySetActivity;
import com.alsania.ui.RemoveAccountActivity;
import com.alsania.ui.ServiceCenterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.ui.w.callback.BindCallback;
import com.alsania.ui.social.OneKeyLoginHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoadingUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingFragment extends BaseFragment {
	/**
	 * The six switches are looked up in initViews. A switch's listener runs whenever setChecked
	 * really changes its value, so several methods update a guard value before calling setChecked.
	 */
	private Switch hiderSwitch, chatLimitSwitch, detailSwitch, reminderSwitch, listenModeSwitch, notificationSwitch;
	private LinearLayout contentLayout;
	private TextView loginNameText;
	private TextView phoneText,juvenileStatusText;
	/**
	 * Reloaded from preferences in initViews and again on each onResume. Its user id keys the
	 * detail, sound and notification preferences, and it is sent with the server requests made
	 * here.
	 */
	private LoginResultInfo loginInfo;
	/**
	 * Both are assigned in onCreate; context holds the application context rather than the
	 * activity.
	 */
	private BaseActivity activity;
	private Context context;
	private View passwordItem;
	/**
	 * The LoginPrefs singleton. onResume fetches it again, and it supplies the login type plus the
	 * sound and listen-mode values.
	 */
	private LoginPrefs settingsHelper;
	/**
	 * One instance handles every navigation row by switching on the clicked view's id.
	 */
	private SettingClickListener clickListener;
	private View softUpdateItem;
	private TextView versionText;
	private Button logoutButton;
	/**
	 * Filled only by a successful version reply in handleVersionResult. downloadUrl is what
	 * startUpdateDownload later hands to UpdateService.
	 */
	private String currentVersion, latestVersion, downloadUrl;
	private ImmersiveStatusBar statusBar;
	private TextView notificationNumText;
	/**
	 * hiderEnabled is the value the hider switch should show; it is changed before any
	 * programmatic setChecked so the listener's guard sees no change. needUpdate chooses between
	 * the update dialog and the already-newest toast.
	 */
	private boolean hiderEnabled, notificationEnabled, needUpdate;
	/**
	 * 0 until loadHiderState gets a successful reply, then 1 or 2. updateHiderState reads it to
	 * pick its success path.
	 */
	private int hiderState = 0;


	@Override
	protected View createContentView() {
		// Inflates with the field context, so onCreate must have assigned it before the base class
		// asks for the content view.
		return LayoutInflater.from(context).inflate(R.layout.setting_content, null);
	}

	@Override
	protected void initViews() {
		// Read once here to decide whether the password row is shown; refreshSettingState repeats
		// the same check after an account change.
		int loginType = LoginPrefs.getInstance().getLoginType();
		loginInfo = AppPreferences.loadLoginInfo(context);
		ImageLoader.getInstance(activity);
		settingsHelper = LoginPrefs.getInstance();

		contentLayout = (LinearLayout) findView(R.id.ll_setting_content);
		View telephone = findView(R.id.telephone);
		View settingChangeAccount = findView(R.id.setting_change_account);
		View setMessageManage = findView(R.id.setting_message_manage);
		View settingMessageReminder = findView(R.id.setting_message_reminder);
		View settingDeleteImage = findView(R.id.setting_delete_image);
		View settingDeleteMedia = findView(R.id.setting_delete_media);
		View settingPrivacySet = findView(R.id.setting_privacy_set);
		View juvenileMode = findView(R.id.setting_juvenile_mode);

		View loginName = findView(R.id.setting_login_name);
		View blackName = findView(R.id.setting_black_name);

		View bindPhone = findView(R.id.setting_bind_phone);
		View bindEmail = findView(R.id.setting_bind_email);

		View idea = findView(R.id.setting_idea_back);
		View clause = findView(R.id.setting_clause);
		View about = findView(R.id.setting_about);
		View networkDiagnosis = findView(R.id.setting_network_diagnosis);
		softUpdateItem = findView(R.id.setting_soft_update);

		// The rows share one item layout with a tv_text label, a switch and an arrow container.
		// Toggle rows show the switch and navigation rows show the arrow. This telephone row
		// drives listen mode, and the login-name row is hidden for good.
		telephone.setVisibility(View.VISIBLE);
		loginName.setVisibility(View.GONE);
		TextView telephoneText = (TextView) telephone.findViewById(R.id.tv_text);
		telephone.findViewById(R.id.setting_item_switch).setVisibility(View.VISIBLE);
		telephone.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		telephoneText.setText("开启听筒模式");

		View hider = findView(R.id.set_hider);
		TextView hiderText = (TextView) hider.findViewById(R.id.tv_text);
		hiderText.setText("隐身进房间");
		hiderSwitch = (Switch) hider.findViewById(R.id.setting_item_switch);
		hider.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		// The hider switch has no local preference; its value comes only from loadHiderState and
		// the replies of updateHiderState.
		hiderSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Filters out changes the code makes itself. loadHiderState and the failure path
				// set hiderEnabled before calling setChecked, so those calls arrive here with b
				// equal to hiderEnabled and send nothing.
				if(b != hiderEnabled){
					hiderEnabled = b;
					// Sends the state recorded before the toggle, not the new one. For example,
					// loaded as state 1 and switched on, the request carries 1, and the success
					// path treats 1 as the turn-on case.
					updateHiderState(hiderState);
				}
			}
		});

		View setChatLimit = findView(R.id.set_chat_limit);
		TextView chatLimitText = (TextView)setChatLimit.findViewById(R.id.tv_text);
		chatLimitText.setText("私信勿扰模式");
		chatLimitSwitch = (Switch) setChatLimit.findViewById(R.id.setting_item_switch);
		setChatLimit.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		// Guarded like the hider switch: only a change away from the cached state sends a request.
		// loadChatLimitState caches before its setChecked, and updateChatLimit's answer sets the
		// state the switch already shows (or, on failure, the cached one).
		chatLimitSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b != AppPreferences.isChatLimited(context)) {
					updateChatLimit(b);
				}
			}
		});

		View notification = findView(R.id.set_notification);
		TextView notificationText = (TextView) notification.findViewById(R.id.tv_text);
		notificationText.setText("推送消息开关");
		notification.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		// Read and applied before the listener is attached, so restoring the saved value neither
		// saves it again nor refreshes push state.
		notificationEnabled = AppPreferences.isMsgNotificationOn(loginInfo.getUserId());
		notificationSwitch = (Switch) notification.findViewById(R.id.setting_item_switch);
		notificationSwitch.setChecked(notificationEnabled);
		notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationToggled(buttonView, isChecked));

		TextView detailNotificationText = (TextView) setMessageManage.findViewById(R.id.tv_text);
		setMessageManage.findViewById(R.id.setting_item_switch).setVisibility(View.VISIBLE);
		setMessageManage.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		detailNotificationText.setText("通知显示消息详情");
		TextView soundText = (TextView) settingMessageReminder.findViewById(R.id.tv_text);
		settingMessageReminder.findViewById(R.id.setting_item_switch).setVisibility(View.VISIBLE);
		settingMessageReminder.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		soundText.setText("消息提示音");

		TextView deleteImage = (TextView) settingDeleteImage.findViewById(R.id.tv_text);
		settingDeleteImage.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		settingDeleteImage.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		deleteImage.setText("清除图片缓存");

		TextView deleteMedia = (TextView) settingDeleteMedia.findViewById(R.id.tv_text);
		settingDeleteMedia.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		settingDeleteMedia.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		deleteMedia.setText("清除多媒体缓存");

		TextView privacySet = (TextView) settingPrivacySet.findViewById(R.id.tv_text);
		settingPrivacySet.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		settingPrivacySet.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		privacySet.setText("隐私设置");

		TextView juvenileModeText = (TextView) juvenileMode.findViewById(R.id.tv_text);
		juvenileMode.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		juvenileMode.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		juvenileModeText.setText(R.string.juvenile_mode);
		juvenileStatusText = (TextView) juvenileMode.findViewById(R.id.tv_setting_item_username);
		juvenileStatusText.setVisibility(View.VISIBLE);
		// With supervision off, the row and its divider both disappear. When the row is shown,
		// onResume fills in its status text.
		if (!SupervisionConfig.isEnabled()) {
			findView(R.id.setting_juvenile_divider_line).setVisibility(View.GONE);
			juvenileMode.setVisibility(View.GONE);
		}

		TextView usernameText = (TextView) loginName.findViewById(R.id.tv_text);
		loginName.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		loginName.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		usernameText.setText("登录名");

		TextView blackNameText = (TextView) blackName.findViewById(R.id.tv_text);
		blackName.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		blackName.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		blackNameText.setText("黑名单");
		passwordItem = findView(R.id.setting_modification_password);
		TextView passwordText = (TextView) passwordItem.findViewById(R.id.tv_text);
		passwordText.setText("设置新密码");

		TextView bindPhoneText = (TextView) bindPhone.findViewById(R.id.tv_text);
		bindPhone.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		bindPhone.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		bindPhoneText.setText("绑定手机号");
		phoneText = (TextView) bindPhone.findViewById(R.id.tv_setting_item_username);
		phoneText.setVisibility(View.VISIBLE);
		// Only the label and the hidden switch are set; the arrow keeps whatever visibility the
		// item layout gives it.
		View removeAccount = findView(R.id.setting_remove_account);
		((TextView) removeAccount.findViewById(R.id.tv_text)).setText(R.string.remove_account);
		removeAccount.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);

		TextView ideaText = (TextView) idea.findViewById(R.id.tv_text);
		idea.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		idea.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		ideaText.setText("意见反馈");

		softUpdateItem.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		softUpdateItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		TextView updateText = (TextView) softUpdateItem.findViewById(R.id.tv_text);
		// This text stays as inflated until handleVersionResult fills it and makes it visible.
		versionText = (TextView) softUpdateItem.findViewById(R.id.tv_setting_item_username);
		// setOnClickListener below makes the row clickable again, so it is disabled once more
		// right after that call and stays so until a successful version result arrives.
		softUpdateItem.setClickable(false);
		updateText.setText("软件更新");
		// Starts the version check; its reply comes back through messageHandler into
		// handleVersionResult.
		loadVersionInfo();

		findView(R.id.setting_modification_password).findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		findView(R.id.setting_modification_password).findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);

		TextView clauseTxt = (TextView) clause.findViewById(R.id.tv_text);
		clause.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		clause.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		clauseTxt.setText("查看用户隐私协议");

		TextView aboutText = (TextView) about.findViewById(R.id.tv_text);
		about.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		about.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		aboutText.setText("关于");

		TextView networkText = (TextView) networkDiagnosis.findViewById(R.id.tv_text);
		networkDiagnosis.findViewById(R.id.setting_item_switch).setVisibility(View.GONE);
		networkDiagnosis.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		networkText.setText("网络诊断");

		Button navigationBack = (Button) findView(R.id.btn_nav_left);
		TextView titleText = (TextView) findView(R.id.tv_nav_title);
		titleText.setText("设置");
		notificationNumText = (TextView) findView(R.id.tv_notification_num);


		// Shared by the navigation rows, the back button and the bind-email and change-account
		// rows registered below.
		clickListener = new SettingClickListener();
		detailSwitch = (Switch) setMessageManage.findViewById(R.id.setting_item_switch);
		// Attached before the initial setChecked below. Restoring a saved on state therefore runs
		// it once, which re-saves 1 and sends a Display tracking event.
		detailSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reportDisplaySetting(detailSwitch.isChecked());
				// Stored as 1 or 0 under the current user id; isMsgStateOn reads the same key on
				// the next load.
				AppPreferences.saveMsgState(detailSwitch.isChecked() ? 1 : 0, loginInfo.getUserId());
			}
		});
		detailSwitch.setChecked(AppPreferences.isMsgStateOn(loginInfo.getUserId()));

		reminderSwitch = (Switch) settingMessageReminder.findViewById(R.id.setting_item_switch);

		listenModeSwitch = (Switch) telephone.findViewById(R.id.setting_item_switch);
		// Each change sets the app-wide voice flag and the per-user sound preference. The listener
		// is attached before setChecked, so a stored on value also pushes true into ShowSelfApp
		// when the screen is built.
		reminderSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ShowSelfApp.setVoiceEnabled(isChecked);
				settingsHelper.setSound(isChecked, loginInfo.getUserId());
			}
		});
		reminderSwitch.setChecked(settingsHelper.getSound(loginInfo.getUserId()));

		// getTele and setTele take no user id, so listen mode is shared across accounts, unlike
		// the sound and detail switches.
		listenModeSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ShowSelfApp.setRoomFlag(isChecked);
				settingsHelper.setTele(isChecked);
			}
		});
		listenModeSwitch.setChecked(settingsHelper.getTele());

		navigationBack.setOnClickListener(clickListener);
		about.setOnClickListener(clickListener);
		clause.setOnClickListener(clickListener);
		networkDiagnosis.setOnClickListener(clickListener);
		idea.setOnClickListener(clickListener);
		settingDeleteImage.setOnClickListener(clickListener);
		settingDeleteMedia.setOnClickListener(clickListener);
		settingPrivacySet.setOnClickListener(clickListener);
		juvenileMode.setOnClickListener(clickListener);
		blackName.setOnClickListener(clickListener);
		setMessageManage.setOnClickListener(clickListener);
		bindPhone.setOnClickListener(clickListener);
		removeAccount.setOnClickListener(clickListener);
		bindEmail.setOnClickListener(clickListener);
		settingChangeAccount.setOnClickListener(clickListener);
		passwordItem.setOnClickListener(clickListener);
		softUpdateItem.setOnClickListener(clickListener);
		softUpdateItem.setClickable(false);

		loginNameText = (TextView) loginName.findViewById(R.id.tv_setting_item_username);
		loginNameText.setVisibility(View.VISIBLE);
		logoutButton = (Button) findView(R.id.btn_setting_logout);
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});
		// Only login types 0 and 8 keep the password row. For example, type 5 hides both the row
		// and its divider line.
		if (loginType != 0 && loginType != 8) {
			passwordItem.setVisibility(View.GONE);
			findView(R.id.modification_password_line).setVisibility(View.GONE);
		}

		// 状态栏
		statusBar = (ImmersiveStatusBar) findView(R.id.status_bar);
		applyStatusBarColor();
		// Both server loads run on every initViews and again from refreshSettingState when the
		// account changes.
		loadHiderState();
		loadChatLimitState();
	}

	@Override
	public void onLazyLoad() {
		// A null total hides the badge. Any non-null string is shown as it is, including one for
		// zero.
		String notificationNum= NotificationNumber.getShareNotificationNum().getTotalNum();
		if(notificationNum == null){
			notificationNumText.setVisibility(View.GONE);
		}else{
			notificationNumText.setVisibility(View.VISIBLE);
			notificationNumText.setText(notificationNum);

		}
	}

	/**
	 * 读取服务器的用户隐身状态
	 * 获取用户是否为隐身状态
	 */
	private void loadHiderState(){
		// When requests are blocked, nothing is loaded, no progress dialog appears, and hiderState
		// keeps its last value (0 on first entry).
		if(Utils.isRequestBlocked()){
			return;
		}
		// The blocking dialog is dismissed as the first step of the callback, before the reply is
		// checked, so a non-JSON or failed reply still removes it.
		Utils.showProgressDialog(getActivity(), null, false, false);
		RequestParams params = new RequestParams();
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		String url = String.format(ApiEndpoints.anonymousUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId());
		url = HttpRequest.buildUrl(url, 1);
		HttpRequest request = new HttpRequest(url, params, parser, getActivity());
		request.get(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object parseResult) {
				Utils.dismissProgressDialog(getActivity());
				if (parseResult instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) parseResult;
					int statuscode = jsonObject.optInt("statuscode");
					if (statuscode == 0) {
						JSONObject dataObj = jsonObject.optJSONObject("data");
						if (dataObj != null) {
							// A missing success field counts as not hidden. hiderEnabled is set
							// before setChecked, so the listener's guard sees no change and no PUT
							// is sent for the loaded value.
							hiderEnabled = dataObj.optBoolean("success", false);
							hiderSwitch.setChecked(hiderEnabled);
							if (hiderEnabled) {
								hiderState = 2;//隐身状态
							}else{
								hiderState = 1;//非隐身状态
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 更新用户隐身状态
	 * @param status 当前隐身状态
	 */
	private void updateHiderState(final int status){
		// When blocked, the switch keeps its new position and hiderEnabled already holds it, so
		// nothing is sent and nothing is reverted.
		if(Utils.isRequestBlocked()){
			return;
		}
		RequestParams params = new RequestParams();
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		// The recorded state is appended as a last path segment. For user 42 with hiderState 1,
		// the formatted anonymous URL for 42 gets /1 on the end before buildUrl runs.
		String url = String.format(ApiEndpoints.anonymousUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId())+"/"+status;
		url = HttpRequest.buildUrl(url, 1);
		HttpRequest request = new HttpRequest(url, params, parser, getActivity());
		request.put(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object parseResult) {
				if (parseResult instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) parseResult;
					int statuscode = jsonObject.optInt("statuscode");
					String message = jsonObject.optString("message");
					//状态码为0，设置成功,开关跟状态状态需停留在修改后的状态上
					if(statuscode == 0){
						// State 1 means the loaded state was visible, so this success turned
						// hiding on; hiderState becomes 2 only after the user confirms the notice.
						// Any other value, including 0 when nothing was loaded yet, takes the else
						// branch, which forces the switch off and records state 1.
						if(hiderState == 1){//非隐身状态
							String title = null;
							String content = getString(R.string.hider_state_txt);
							String cancel = null;
							String positive = "确定";
							Utils.showCustomDialog(getActivity(), title, content, cancel, 0, positive, getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
								@Override
								public void userAction(boolean ok) {
									if (ok) {
										hiderSwitch.setChecked(true);
										hiderState = 2;
									}
								}
							}, false);
						}else{
							hiderSwitch.setChecked(false);
							hiderState = 1;
						}
					}else {
						//状态码不为0，设置失败，开关跟状态恢复到刚进页面时候的模样
						hiderEnabled = !hiderEnabled;
						hiderSwitch.setChecked(hiderEnabled);
						// The failure dialog shows the server's message with a single confirm
						// button and no follow-up action.
						String title = null;
						String cancel = null;
						String positive = "确定";
						Utils.showCustomDialog(getActivity(), title, message, cancel, 0, positive, getResources().getColor(com.dravanex.R.color.custom_dialog_positive), null, false);
					}
				}
			}
		});
	}

	/**
	 * 私信勿扰
	 */
	private void loadChatLimitState(){
		// Unlike the hider load, this one does not check isRequestBlocked and shows no progress
		// dialog. A non-zero status or a missing data object leaves both the switch and the cached
		// flag unchanged.
		RequestParams params = new RequestParams();
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		String url = String.format(ApiEndpoints.privateMessageStatusUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId());
		url = HttpRequest.buildUrl(url, 1);
		HttpRequest request = new HttpRequest(url, params, parser, getActivity());
		request.get(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object parseResult) {
				if (parseResult instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) parseResult;
					int statuscode = jsonObject.optInt("statuscode");
					if (statuscode == 0) {
						JSONObject dataObj = jsonObject.optJSONObject("data");
						if (dataObj != null) {
							boolean chatLimitEnabled = dataObj.optBoolean("success", false);
							// The server value is cached before setChecked, so the listener's guard
							// sends no request. updateChatLimit derives its result from this cache,
							// not from its argument.
							AppPreferences.saveChatLimit(context, chatLimitEnabled);
							chatLimitSwitch.setChecked(chatLimitEnabled);
						}
					}
				}
			}
		});
	}
	/**
	 * The requested value and uid go into the query map that AccountStore.buildUrl adds to the
	 * URL, while uid and accessToken also travel in the request params.
	 */
	private void updateChatLimit(final boolean status){
		if(Utils.isRequestBlocked()){
			return;
		}
		RequestParams params = new RequestParams();
		params.putString("status" , "true");

		params.putInt("uid", AppPreferences.loadLoginInfo(getActivity()).getUserId());
		params.putString("accessToken",AppPreferences.loadLoginInfo(getActivity()).getSessionId());
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		HashMap<Object,Object> datas = new HashMap<>();
		datas.put("status",status);
		datas.put("uid", AppPreferences.loadLoginInfo(getActivity()).getUserId());
		String url = String.format(ApiEndpoints.privateMessageBlockUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId());
		url = AccountStore.getInstance().buildUrl(url, datas);
		HttpRequest request = new HttpRequest(url, params, parser, getActivity());
		request.post(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object parseResult) {
				if (parseResult instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) parseResult;
					int statuscode = jsonObject.optInt("statuscode");
					// Still the value from before the toggle, because the listener only compares
					// against it. For example, with the cache false and a successful reply, the
					// limit is now on: the tip is shown, and the switch and cache both become
					// true.
					boolean isChatLimitEnabled = AppPreferences.isChatLimited(getActivity());
					//状态码为0，设置成功,开关跟状态状态需停留在修改后的状态上
					if(statuscode == 0){
						// This tip is shown only when enabling succeeded.
						if(!isChatLimitEnabled){
							Utils.showTipToast("开启成功，仅我关注的或当前房间主播可私信我");
						}
						chatLimitSwitch.setChecked(!isChatLimitEnabled);
						AppPreferences.saveChatLimit(context, !isChatLimitEnabled);
					}else{
						// On failure the switch goes back to the cached value; the listener's guard
						// sends no request for it.
						chatLimitSwitch.setChecked(isChatLimitEnabled);
					}
				}
			}
		});
	}
	/**
	 * Saves the switch's current value for this user, then asks LoadingUtils to refresh push state
	 * so the saved value takes effect.
	 */
	private void onNotificationToggled(CompoundButton button, boolean isOn){
		AppPreferences.saveMsgNotificationState(notificationSwitch.isChecked(), loginInfo.getUserId());
		LoadingUtils.refreshPushState();
	}

	/**
	 * 允许普通访问权限申请处理
	 */
	private void requestPermissions() {
		// Created lazily and shared with startUpdateDownload. onRequestPermissionsResult forwards
		// results to this same helper.
		if(permissionHelper==null){
			permissionHelper=new PermissionRequester(getActivity());
		}
		// Network diagnosis opens only after READ_PHONE_STATE is granted; a denial does nothing.
		permissionHelper.requestWithFragment(this, new String[]{ Manifest.permission.READ_PHONE_STATE},
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Intent intent = new Intent();
						intent.setClass(context, NetWorkDiagnosisActivity.class);
						intent.putExtra("title", "网络诊断");
						startActivity(intent);
					}

					@Override
					public void onPermissionDenied(String permission) {
					}
				});
	}

	/**
	 * 刷新设置页面的状态
	 */
	private void refreshSettingState() {
		// Re-reads each locally stored switch for the new user id. The listeners are attached, so
		// any value that differs runs them: it is saved again, and the sound and listen-mode
		// values are pushed into ShowSelfApp.
		detailSwitch.setChecked(AppPreferences.isMsgStateOn(loginInfo.getUserId()));
		reminderSwitch.setChecked(settingsHelper.getSound(loginInfo.getUserId()));
		listenModeSwitch.setChecked(settingsHelper.getTele());
		// Unlike initViews, this also shows the row again for types 0 and 8, because the previous
		// account may have hidden it.
		if(LoginPrefs.getInstance().getLoginType()==0 || LoginPrefs.getInstance().getLoginType()==8){
			passwordItem.setVisibility(View.VISIBLE);
			findView(R.id.modification_password_line).setVisibility(View.VISIBLE);
		}else{
			passwordItem.setVisibility(View.GONE);
			findView(R.id.modification_password_line).setVisibility(View.GONE);
		}
		loadHiderState();
		loadChatLimitState();
	}


	private class SettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_nav_left:
					// Closes the whole host activity, not just this fragment.
					activity.finish();
					break;
				case R.id.setting_change_account:
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Me");
					builder.setPage("Setting");
					builder.setElement("SwitchAccount");
					builder.setAction(EventAction.View);
					tracker.track(builder.build());
					Intent intent = new Intent(activity, ChangeAccountActivity.class);
					intent.putExtra("showAddAccount", true);
					startActivity(intent);
					break;
				case R.id.setting_black_name:
					EventTracker blackListTracker = EventTracker.getInstance();
					EventBuilder blackListBuilder = EventBuilder.create();
					blackListBuilder.setCategory("Me");
					blackListBuilder.setPage("Setting");
					blackListBuilder.setElement("Blacklist");
					blackListBuilder.setAction(EventAction.Click);
					blackListBuilder.putParam("userId", AppPreferences.getLoginInfo().getUserId());
					blackListTracker.track(blackListBuilder.build());
					Intent blackListIntent = new Intent();
					blackListIntent.setClass(context, BlacklistActivity.class);
					startActivity(blackListIntent);
					break;
				case R.id.setting_delete_image:
					// The dialog cannot be cancelled. It stays up until the worker thread has
					// deleted the cache and temp photo files.
					final ProgressDialog dialog = new ProgressDialog(activity);
					dialog.setMessage("正在清除缓存...");
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Glide's memory cache is cleared here on the main thread, and its disk cache
					// on a separate thread inside clearImageCache, while the worker below removes
					// the photo files.
					clearImageCache(getBaseActivity());
					new Thread() {
						@Override
						public void run() {
							PhotoFileUtils.deleteCacheFile();
							PhotoFileUtils.deleteTempPhoto();
							dialog.dismiss();
							// The toast is posted back to the UI thread because this code runs on
							// the worker.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Utils.showToast(context, "清除图片缓存成功");
								}
							});
						}
					}.start();
					break;
				case R.id.setting_delete_media:
					final ProgressDialog progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("正在清除缓存...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					new Thread() {
						@Override
						public void run() {
							Utils.clearMediaFiles();
							// Runs on the worker after Utils.clearMediaFiles, so the preload cache
							// and the Cocos preferences are also cleared off the main thread.
							clearMediaCache();
							progressDialog.dismiss();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Utils.showToast(context, "清除多媒体缓存成功");
								}
							});
						}
					}.start();
					break;
				case R.id.setting_privacy_set:
					Intent settingIntent = new Intent(activity, PrivacySetActivity.class);
					startActivity(settingIntent);
					break;
				case R.id.setting_juvenile_mode:
					Intent juvenileIntent = new Intent(activity, JuvenileStateActivity.class);
					startActivity(juvenileIntent);
					break;
				case R.id.setting_bind_phone:
					bindPhone();
					break;
				case R.id.setting_remove_account:
					startActivity(new Intent(activity, RemoveAccountActivity.class));
					break;
				case R.id.setting_modification_password:
					Intent findIntent = new Intent();
					findIntent.setClass(context, FindPassGetIdentifyActivity.class);
					findIntent.putExtra("fastLogin", true);
					startActivity(findIntent);
					break;
				case R.id.setting_soft_update:
					// The row becomes clickable only in handleVersionResult, after needUpdate and
					// both version strings have been filled from a successful reply.
					if (needUpdate) {
						Utils.showCustomDialog(activity, null, "您的版本号为" + currentVersion + ", 当前最新版本" + latestVersion,
								Utils.getResString(com.dravanex.R.string.negative),
								Color.parseColor("#a3a3a3"),
								"更新",
								Color.parseColor("#007aff"), new UserActionListener() {
									@Override
									public void userAction(boolean ok) {
										if (ok) {
											startUpdateDownload();
										}
									}
								},
								true);
					} else {
						Utils.showToastRes(R.string.already_newest_versions);
					}
					break;
				case R.id.setting_idea_back:
					// Feedback uses a web page only when this constant is 1 and a URL is
					// configured. With 1 and an empty URL, the click does nothing; any other value
					// opens AdviceActivity with type 1.
					int enabled = ResourceManager.getConstantsInt("h5.user.feedback.enabled");
					Intent intentIdea = new Intent();
					if(enabled == 1){
						String url = ResourceManager.getConstantsString("h5.user.feedback");
						if(!TextUtils.isEmpty(url)){
							intentIdea.setClass(context, HtmlDisplayActivity.class);
							intentIdea.putExtra("type", 2);
							intentIdea.putExtra("url", url);
							intentIdea.putExtra("noTitleBar", true);
							startActivity(intentIdea);
						}
					}else{
						intentIdea.putExtra("type", 1);
						intentIdea.setClass(context, AdviceActivity.class);
						startActivity(intentIdea);
					}
					break;
				case R.id.setting_about:
					Intent aboutIntent = new Intent();
					aboutIntent.setClass(context, ServiceCenterActivity.class);
					aboutIntent.putExtra("title", "关于");
					// The about page URL is the portal's web base joined with the about path from
					// AppConfig.
					aboutIntent.putExtra("url", PortalConfig.webUrl + AppConfig.aboutUrl);
					startActivity(aboutIntent);
					break;
				case R.id.setting_clause:
					Intent clauseIntent = new Intent();
					clauseIntent.setClass(context, HtmlDisplayActivity.class);
					clauseIntent.putExtra("title", "条款");
					clauseIntent.putExtra("currentType", 2);
					// The clause page's fixed URL is passed through PortalConfig.onBackend before
					// it is handed to HtmlDisplayActivity.
					clauseIntent.putExtra("url", com.alsania.net.PortalConfig.onBackend("https://pics.media.example/mobile/clause.html"));
					startActivity(clauseIntent);
					break;
				case R.id.setting_network_diagnosis:
					requestPermissions();
					break;
			}
		}
	}

	/**
	 * Besides clearing the preload cache and Cocos preferences, this sets ShowSelfApp's enabled
	 * field back to true.
	 */
	private void clearMediaCache () {
		PreloadChecker.clearCache();
		AppPreferences.clearCocosPrefs();
		ShowSelfApp.getInstance().enabled = true;
	}

	/**
	 * Glide requires clearMemory on the main thread and clearDiskCache off it, so the disk part
	 * runs on its own thread.
	 */
	private void clearImageCache(final Context context) {
		Glide.get(context).clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	private void bindPhone(){
		// Status 1 is the bound case that onResume shows as a phone number, so the bind screen
		// opens with status 1. Otherwise the one-key flow is tried first, with the manual bind
		// screen (status 0) as the fallback.
		if(loginInfo.getMobilestatus()==1){
			Intent intent = new Intent(context, BindPhoneActivity.class);
			intent.putExtra("bindPhoneStatus", 1);
			startActivity(intent);
		}else{//If there is no phone bound, try to bind ALI cell phone. If it fails, come to bind phone activity.
			OneKeyLoginHelper helper = new OneKeyLoginHelper(false);
			helper.setBindCallback(new BindCallback() {
				@Override
				public void onVerifyFailed(String msg) {
					Utils.dismissProgressDialog(getBaseActivity());
					Intent intent = new Intent(context, BindPhoneActivity.class);
					intent.putExtra("bindPhoneStatus", 0);
					startActivity(intent);
				}

				@Override
				public void onVerifyPassed() {
					Utils.dismissProgressDialog(getBaseActivity());
				}

				@Override
				public void onBindSuccess(String aliToken) {
					// The token from the one-key flow is sent to this user's bind path. On status
					// 0 the returned number is stored in loginInfo with status 1 and saved, so the
					// next onResume shows it.
					String aliBindUrl = "/v2/users/mobile/%s/ali/bind?aliToken=%s";
					String urlPath = String.format(aliBindUrl, loginInfo.getUserId(), aliToken);
					DebugLog.logWarning("ALI_PHONE", "onGetTokenSuccess");
					ApiClient.post(urlPath, new HashMap<>())
							.subscribe(new ResponseObserver() {
								@Override
								public void onResponseFinish(int statusCode, String message, BaseResponse data) {
									DebugLog.logWarning("ALI_PHONE", "onGetTokenSuccess" + data.data);
									if (statusCode == 0) {
										String str = data.getString("str");
										loginInfo.setMobile(str);
										loginInfo.setMobilestatus(1);
										AppPreferences.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);
										ToastUtils.showShort("绑定成功");
									} else {
										ToastUtils.showShort(message);
									}
									// The auth page is closed whether the bind succeeded or not.
									PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null).quitLoginPage();
								}
							});
				}

				@Override
				public void onOtherBindType() {
					// A request for another bind type opens the manual bind screen with status 0,
					// the same as a failed verification.
					Intent intent = new Intent(context, BindPhoneActivity.class);
					intent.putExtra("bindPhoneStatus", 0);
					startActivity(intent);
				}

				@Override
				public void onBindError(String error) {
					if (!TextUtils.isEmpty(error)) {
						ToastUtils.showShort(error);
					}
				}

				@Override
				public void onBindCancel() {
					Utils.showLoadingDialog(getBaseActivity());
				}
			});
			helper.startLogin();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// createContentView and initViews read these fields, so they are set here ahead of the
		// base lifecycle; context is the application context.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		contentLayout.setVisibility(View.VISIBLE);
		int loginId;
		// The previous user id is taken before the reload. For example, 101 before and 202 after
		// an account switch runs a full refresh, while equal ids only update the labels below.
		// With no earlier login info the id is 0, so any real id counts as a change.
		if (loginInfo == null) {
			loginId = 0;
		} else {
			loginId = loginInfo.getUserId();
		}
		loginInfo = AppPreferences.loadLoginInfo(context);
		settingsHelper = LoginPrefs.getInstance();
		int type = settingsHelper.getLoginType();

		if (loginId != loginInfo.getUserId()) {
			refreshSettingState();
			loadNotificationState();
		}
		// A bound number is shown in black; otherwise the not-bound text is shown in red.
		if(loginInfo.getMobilestatus() == 1){
			phoneText.setText(loginInfo.getMobile());
			phoneText.setTextColor(Color.BLACK);
		}else{
			phoneText.setText(R.string.not_bind);
			phoneText.setTextColor(Color.RED);
		}

		// spvswitch 1 shows the juvenile mode as open in black; any other value shows it closed in
		// red.
		if(loginInfo.getSpvswitch() == 1){
			juvenileStatusText.setText(R.string.juvenile_mode_open);
			juvenileStatusText.setTextColor(Color.BLACK);
		}else{
			juvenileStatusText.setText(R.string.juvenile_mode_closed);
			juvenileStatusText.setTextColor(Color.RED);
		}
		// Types 0, 1, 2 and 5 set the login-name text; any other type leaves it unchanged.
		// initViews hides that row, so these labels stay off screen.
		switch (type) {
			case 0:// mobile phone
				loginNameText.setText(loginInfo.getAccountString());
				break;
			case 1:// sina
				loginNameText.setText("@新浪微博");
				break;
			case 2:// Tencent
				loginNameText.setText("QQ空间");
				break;
			case 5:// wechat
				loginNameText.setText("微信登录");
				break;
			default:
				break;
		}
	}

	/**
	 * 退出登录确认
	 */
	public void logout() {
		// Nothing is cleared unless the user confirms; the dialog can be dismissed with the
		// negative button.
		Utils.showCustomDialog(activity, "退出登录",
				"退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？",
				getString(com.dravanex.R.string.negative),
				getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
					@Override
					public void userAction(boolean ok) {
						if (ok) {
							// On confirmation a type 10128 task is queued. Then the cached props,
							// the stored account for this user id, the chat SDK's user info and
							// the session tracker are cleared, and Utils.finishLogout ends the
							// session.
							RequestTask logoutTask = new RequestTask(10128, new HashMap<>());
							activity.addTask(logoutTask, context, null);
							PropProvider.getInstance().clear();
							AppPreferences.removeAccount(getActivity(), loginInfo.getUserId());
							com.sobot.chat.ZCSobotApi.outCurrentUserZCLibInfo(context, "");
							SessionTracker.getInstance().clear();
							Utils.finishLogout();
						}
					}
				}, true);
	}


	/**
	 * Sends nt 2, the user id and the installed versionName as a type 10032 task; the reply
	 * reaches handleVersionResult through messageHandler.
	 */
	public void loadVersionInfo() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("nt", 2);
		map.put("uid", loginInfo.getUserId());
		map.put("version_str", Utils.getPackageInfo(activity).versionName);

		RequestTask task = new RequestTask(10032, map);
		activity.addTask(task, activity, messageHandler);
	}

	/**
	 * params[0] is the task type and params[1] the reply map. Only type 10032 with status 0 and a
	 * data object updates the row; any other reply leaves the text and clickability as they were.
	 */
	private void handleVersionResult(Object... params) {
		Utils.dismissProgressDialog(null);
		int type = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		int state = -1;
		if (data != null) {
			state = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String content = (String) data.get(ApiEndpoints.messageKey);
			if (type == 10032 && state == 0) {
				JSONObject json = (JSONObject) data.get("data");
				if (json != null) {
					currentVersion = json.optString("currentVersion");
					latestVersion = json.optString("latestVersion");
					downloadUrl = json.optString("downloadUrl");
					needUpdate = json.optBoolean("needUpdate");
					if (needUpdate) {
						// Worked example: for version 3.2.1, the five-character prefix gets the
						// span over 0 to 5. Appending the version and the five-character suffix
						// gives length 15, and the second span covers 5 to 15. Both spans use the
						// same color, so the whole text shows in it.
						SpannableStringBuilder style = new SpannableStringBuilder("当前版本:");
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#af41cf")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.append(currentVersion + "(可升级)");
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#af41cf")), 5, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						versionText.setText(style);
					} else {
						// The up-to-date case uses a plain string colored through setTextColor,
						// with no spans.
						versionText.setTextColor(Color.parseColor("#5ccc11"));
						versionText.setText("当前版本:" + currentVersion);
					}
					versionText.setVisibility(View.VISIBLE);
					// Enabling the click here is what lets SettingClickListener reach the update
					// branch.
					softUpdateItem.setClickable(true);
				}
			}

		}

	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(messageHandler == null){
				return;
			}
			int type = msg.what;
			// The message's what, obj and arg1 are packed into the array that handleVersionResult
			// indexes; arg1 is passed along but not read there.
			Object[] obj = new Object[]{
					type, msg.obj, msg.arg1
			};
			handleVersionResult(obj);
		}
	};


	/**
	 * Finds the same switch again and applies the stored value for the new user. The listener from
	 * initViews is still attached, so a changed value is saved again and push state refreshed.
	 */
	private void loadNotificationState(){
		View notification = findView(R.id.set_notification);
		notificationEnabled = AppPreferences.isMsgNotificationOn(loginInfo.getUserId());
		Switch notificationSwitch = (Switch) notification.findViewById(R.id.setting_item_switch);
		notificationSwitch.setChecked(notificationEnabled);
	}

	private void startUpdateDownload() {
		if(permissionHelper==null){
			permissionHelper=new PermissionRequester(activity);
		}
		// The download needs WRITE_EXTERNAL_STORAGE. On grant, UpdateService is started with the
		// app name and the downloadUrl from the last version reply; a denial shows the helper's
		// denied-permission dialog.
		permissionHelper.requestWithFragment(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Intent intentService = new Intent(activity, UpdateService.class);
						intentService.putExtra("Key_App_Name", activity.getResources().getString(com.qq.e.R.string.app_name));
						intentService.putExtra("Key_Down_Url", downloadUrl);
						activity.startService(intentService);
						Utils.showToastRes(R.string.download_update_package_prompt);
					}

					@Override
					public void onPermissionDenied(String permission) {
						PermissionHelper  permissionHelper=new PermissionHelper(activity);
						permissionHelper.showPermissionDeniedDialog(permission);
					}
				});


	}

	/**
	 * Reports the "show message details" switch event.
	 */
	private void reportDisplaySetting(boolean isChecked) {
		EventTracker tracker = EventTracker.getInstance();
		EventBuilder builder = EventBuilder.create();
		builder.setCategory("Me");
		builder.setPage("Setting");
		builder.setElement("Display");
		builder.setAction(EventAction.Click);
		// The user id and the switch's new value go into the event as parameters, under the Me
		// category and Setting page.
		builder.putParam("uid", loginInfo.getUserId());
		builder.putParam("status", isChecked);
		tracker.track(builder.build());
	}

	public void applyStatusBarColor() {
		// statusBar is null until initViews has found it, so an earlier call does nothing.
		if (statusBar != null) {
			StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.navigationbar_bg, true);
		}
	}
}
