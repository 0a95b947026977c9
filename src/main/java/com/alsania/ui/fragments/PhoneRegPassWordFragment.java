/*
 * Shows the phone-and-password login panel and carries a login through to the loading screen.
 * initViews logs a page-view event and wires the two input fields, the login button and the area
 * picker. The login button runs login(), which checks the network and the input and then queues
 * request 10000 on the host activity. The reply comes back through handler to handleResult, which
 * saves the account and closes the login screens on status 0. The area picked in
 * ChooseAreaActivity is kept in areaInfo and prefixes the account both in the request and in the
 * saved credentials.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.service.SJChatService;

import com.blankj.utilcode.util.ActivityUtils;
import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.LoginPrefs;

import app.pk.dialog.DialogUtils;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventTracker;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/***
 * 类描述：用户通过手机号码和密码登录的面板
 * 
 */
public class PhoneRegPassWordFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in initViews; handleResult writes the login type and the account to it after a
	 * successful login.
	 */
	private LoginPrefs session;

	private Context context;

	/**
	 * Trimmed values captured by login() and read again in handleResult to save the account, so
	 * they must still hold what was sent.
	 */
	private String phone;// 手机号码
	private String password;
	private EditText etPhone;
	private EditText etPassword;
	private TextView btnPhoneReg;

	private InputMethodManager inputMethodManager;// 输入框管理器

	private ImageView ivMoreCountry;
	/**
	 * Null until an area is picked; null or area 86 both send the bare phone number with no
	 * prefix.
	 */
	private CountryAreaInfo areaInfo;
	private TextView tvRegPhoneTag;

	/**
	 * When empty, analytics events carry no LoginType param; it is also passed to LoadingActivity
	 * as accountLoginType.
	 */
	private String loginType;//登录入口
	/**
	 * When true, a successful login quits the PhoneNumberAuthHelper login page; when false, it
	 * finishes LoginListActivity instead.
	 */
	private boolean oneKeyLoginMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Leaves loginType null and oneKeyLoginMode false, so events carry no LoginType and success
	 * finishes LoginListActivity.
	 */
	public PhoneRegPassWordFragment() {

	}

	public PhoneRegPassWordFragment(String loginType, boolean oneKeyLoginMode) {
		this.loginType = loginType;
		this.oneKeyLoginMode = oneKeyLoginMode;
	}

	@Override
	public void initViews() {
		// Both branches log the same page-view event and differ only in the LoginType param.
		if (TextUtils.isEmpty(loginType)) {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setCategory("Login");
			builder.setPage("PasswordLoginPage");
			builder.setElement("Page");
			builder.setAction(EventAction.View);
			tracker.track(builder.build());
		} else {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setCategory("Login");
			builder.setPage("PasswordLoginPage");
			builder.setElement("Page");
			builder.setAction(EventAction.View);
			builder.addParam("LoginType", loginType);
			tracker.track(builder.build());
		}
		// Used later for toasts, the progress dialog and intents, so initViews must run before
		// login() or handleResult.
		context = getActivity();
		session = LoginPrefs.getInstance();
		inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		etPhone = (EditText) findView(R.id.et_phone_reg_num);

		etPassword = (EditText) findView(R.id.et_reg_password);
		btnPhoneReg = (TextView) this.findView(R.id.btn_phone_reg);

		ivMoreCountry = (ImageView) findView(R.id.iv_more_country);
		ivMoreCountry.setOnClickListener(this);


		btnPhoneReg.setOnClickListener(this);
		// The same watcher is on both fields, so the enabled state is checked again whenever
		// either one changes.
		etPhone.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher);

		tvRegPhoneTag = (TextView) findView(R.id.tv_reg_phone_tag);
		tvRegPhoneTag.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_password, null);
	}

	@Override
	public void onLazyLoad() {
		inputMethodManager.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Checks the raw text, so a field holding only spaces counts as filled here, but
			// login() trims it to empty and shows the input prompt.
			if (!TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etPassword.getText())) {
				setLoginEnabled(true);
			} else {
				setLoginEnabled(false);
			}
		}
	};

	protected void setLoginEnabled(boolean isEnable) {
	}

	// 登陆
	private void login(){
		// Runs before any validation, so nothing is checked or logged while offline.
		if (!Utils.isNetworkAvailable(getBaseActivity())) {
			Utils.showToast(context, getResources().getString(R.string.no_connectivity_internet));
			return;
		}
		phone = etPhone.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		if (phone != null && !phone.equals("")) {
			if (password != null && !password.equals("")) {
				// Runs before the click event, so a rejected password logs no LoginButton click.
				if (!Utils.isValidPassword(password)) {
					Utils.showToastRes(getActivity(), R.string.error_pwd);
					return;
				}
				if (TextUtils.isEmpty(loginType)) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("PasswordLoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Click);
					tracker.track(builder.build());
				} else {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("PasswordLoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Click);
					builder.addParam("LoginType", loginType);
					tracker.track(builder.build());
				}
				Utils.showProgressDialog(context);
				HashMap<Object, Object> params = new HashMap<>();
				// Example: area 44 with phone "12345" sends account "44-12345"; with no area
				// picked or area 86 it sends "12345".
				if (areaInfo != null && areaInfo.getArea() != 86) {
					params.put("account", areaInfo.getArea() + "-" + phone);
				} else {
					params.put("account", phone);
				}
				params.put("password", password);
				// handleResult matches request ID 10000, and the reply is delivered to handler.
				RequestTask requestTask = new RequestTask(10000,params);
				getBaseActivity().addTask(requestTask,context,handler);
			} else {
				Utils.showToastRes(context, R.string.input_pwd);
			}
		} else {
			Utils.showToastRes(context, R.string.input_login_username);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(handler==null){
				return;
			}
			int code = msg.what;
			// msg.what becomes the request ID and msg.obj the response map.
			handleResult(code, msg.obj, msg.arg1);
		}
	};

	public void  handleResult(Object... args){
		// Runs before the null-map check, so the progress dialog closes even when there is no
		// reply data.
		ServiceHelper.unregister(getBaseActivity());
		Utils.dismissProgressDialog(context);// hide progress
		int requestId = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		if (map == null) {
			return;
		}
		if(requestId==10000){
			int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (status == 0) {
				session.setLoginType(0);
				// Uses the same prefix rule as login(), so the saved account matches the one that
				// was sent.
				if (areaInfo != null && areaInfo.getArea() != 86) {
					session.saveAccountByType(0, areaInfo.getArea() + "-" + phone,
							password);
				} else {
					session.saveAccountByType(0, phone, password);
				}
				int roomId = 0;
				// downroom is optional; when it is missing, LoadingActivity gets roomid 0.
				if (map.containsKey("downroom")) {
					roomId = (Integer) map.get("downroom");
				}
				Intent intent = new Intent(getBaseActivity(),
						LoadingActivity.class);
				intent.putExtra("accountLoginType", loginType);
				intent.putExtra("roomid", roomId);
				startActivity(intent);
				ShowSelfApp.setSessionExpired(false);
				// The chat service is started only for non-visitor logins.
				if (!LoginPrefs.isVisitorLogin()) {
					getBaseActivity().startService(new Intent(context, SJChatService.class));
				}
				if (oneKeyLoginMode) {
					//退出由 PhoneNumberAuthHelper 管理的一键登录授权页面
					PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getBaseActivity(), null);
					phoneNumberAuthHelper.quitLoginPage();
				} else {
					ActivityUtils.finishActivity(LoginListActivity.class);
				}
				// Finishes the host activity last, after the earlier login screens are closed.
				getBaseActivity().finish();
			}else if (status == ApiEndpoints.errorCode1122 && !StringUtils.isEmpty(message)) {
				DialogUtils.showAccountBannedDialog(getActivity(), message);
			}else {
				Utils.showToastMessage(message);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply from the area picker with requestCode111 and result code requestCode112 is
		// handled here.
		if(requestCode == ApiEndpoints.requestCode111 &&
				resultCode ==ApiEndpoints.requestCode112){
			Serializable result = data.getSerializableExtra("chooseAreaInfo");
			// Any other extra type is ignored. Example: area 44 shows "+44   " followed by the
			// area name.
			if (result instanceof CountryAreaInfo) {
				areaInfo = (CountryAreaInfo) result;
				tvRegPhoneTag.setText("+" + areaInfo.getArea() + "   "
						+ areaInfo.getAreaName());
				// 处理获取焦点的问题
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					etPhone.requestFocus();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both the area icon and the area tag open the picker with requestCode111, which
		// onActivityResult matches.
		switch (v.getId()) {
			case R.id.btn_nav_left:
				getBaseActivity().finish();
				break;
			case R.id.btn_phone_reg:
				login();
				break;
			case R.id.iv_more_country:
			case R.id.tv_reg_phone_tag:

				Intent intent = new Intent(context, ChooseAreaActivity.class);
				startActivityForResult(intent, ApiEndpoints.requestCode111);
				break;
			default:
				break;
		}
	}

}
