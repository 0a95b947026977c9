/*
 * Runs phone login and registration by SMS code. The user enters a number, with an optional area
 * code picked in ChooseAreaActivity, then asks for a code, which starts a 60-second countdown on
 * the handler. Submitting sends request 1000 with the number, the code and a random four-digit
 * token. onResponse then either stores the credentials and enters the app through LoadingActivity,
 * or sends a new account to the nickname screen. handler carries both the countdown ticks and the
 * task replies. requesting keeps a second request from starting until the first one answers.
 * Analytics events are tagged with loginType when it is set.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.Utils;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.pk.dialog.DialogUtils;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PhoneRegFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText phoneEdit;
	private EditText pinEdit;
	private TextView getPinButton;
	private TextView regButton;
	private TextView tvCountryTag;
	private ImageView countryMoreIcon;
	private CountryAreaInfo area;
	private Context context;
	private InputMethodManager inputMethodManager;
	/**
	 * Set by updateCountdownText while seconds remain. onClick ignores the get-code button while
	 * it is true.
	 */
	private boolean countingDown;
	private boolean useAuthLogin;

	/**
	 * Set when a code or login request starts and cleared by both reply paths, so a second tap
	 * cannot start a concurrent request.
	 */
	private boolean requesting;

	private String phone;
	private String pin;
	/**
	 * Four-digit value from initViews. It is sent as "token" and forms part of the stored
	 * password.
	 */
	private int tempPasswordSeed = 0;

	private String loginType;

	private String registerType;

	private String password;
	/**
	 * Set to true as soon as a code request starts, not when it succeeds. onClick uses it to move
	 * focus to the code field. If a request is already pending, it keeps its earlier value.
	 */
	private boolean pinSent;

	/**
	 * Distinguishes countdown ticks from task replies, whose what is the request id, such as 1000
	 * for login.
	 */
	private int countdownWhat = 1;

	private int countdown;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(PhoneRegFragment.this.handler == null){
				return;
			}
			try {
				// Each tick lowers the count by one, updates the button and re-posts itself one
				// second later until the count reaches 0. Any other message is a task reply.
				if (msg.what == countdownWhat) {
					countdown--;
					updateCountdownText();
					if (countdown > 0)
						sendEmptyMessageDelayed(countdownWhat, 1000);
				} else
					onResponse(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * loginType is added to every analytics event. useAuthLogin decides which login screen is
	 * closed after a successful login.
	 */
	public PhoneRegFragment(String loginType, boolean useAuthLogin) {
		super();
		this.loginType = loginType;
		this.useAuthLogin = useAuthLogin;
	}

	/**
	 * Leaves loginType null and useAuthLogin false, so events carry no LoginType and
	 * LoginListActivity is the screen that gets closed.
	 */
	public PhoneRegFragment() {
		super();
	}

	private void requestPinCode() {
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastRes(context, R.string.register_get_pin_num_note);
			pinSent = false;
			return;
		}

		if (!requesting) {
			if(TextUtils.isEmpty(loginType)){
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setModule("Login");
				builder.setPage("MobileLoginPage");
				builder.setElement("VerifyCodeButton");
				builder.setAction(EventAction.Click);
				tracker.track(builder.build());
			}else {
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setModule("Login");
				builder.setPage("MobileLoginPage");
				builder.setElement("VerifyCodeButton");
				builder.setAction(EventAction.Click);
				builder.putExtra("LoginType",loginType);
				tracker.track(builder.build());
			}
			requesting = true;
			// Set before the request is sent, so the caller in onClick can move focus at once.
			pinSent = true;
			Utils.showProgressDialog(context, getString(R.string.getpining), false, false);
			RequestParams params = new RequestParams();
            params.putInt("type", 3);
            // A missing area or area 86 sends the bare number. Any other area is prefixed, for
            // example area 852 with 61234567 gives "852-61234567".
            if(area != null && area.getArea() != 86){
				params.putString("mobile", area.getArea() + "-" + phone);
			}else{
				params.putString("mobile", phone);
			}

			String url = HttpRequest.buildUrl(
					ApiEndpoints.requestCodeUrl, 0);
			ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
			HttpRequest request = new HttpRequest(url, params, parser, context);

			request.send(new OnRequestFinishListener() {
				@Override
				public void onRequestFinish(HttpRequest request, Object response) {
					// requesting and the progress dialog are released before the reply is parsed,
					// so error and null replies also free the button.
					requesting = false;
					Utils.dismissProgressDialog(context);
					JSONObject jsonObj = (JSONObject) response;
					if (jsonObj != null) {
						int statuscode = jsonObj.optInt("statuscode");
						String msg = jsonObj.optString("message");
						if (statuscode == 0) {
							// countdown is set to 60 before the queued tick runs, so the first
							// tick shows 59 and the ticks stop once the count reaches 0.
							handler.sendEmptyMessage(countdownWhat);
							countdown = 60;
							Utils.showToastText(context, msg);
						} else
							Utils.showToastText(context, msg);
					} else {
						Utils.showToastRes(context, R.string.network_error);
					}
				}
			});
		}
	}

	private void login() {
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastRes(context, R.string.register_get_pin_num_note);
			return;
		}
		if (!requesting) {
			if(TextUtils.isEmpty(loginType)){
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setModule("Login");
				builder.setPage("MobileLoginPage");
				builder.setElement("LoginButton");
				builder.setAction(EventAction.Click);
				tracker.track(builder.build());
			}else {
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setModule("Login");
				builder.setPage("MobileLoginPage");
				builder.setElement("LoginButton");
				builder.setAction(EventAction.Click);
				builder.putExtra("LoginType",loginType);
				tracker.track(builder.build());
			}
			requesting = true;
			Utils.showProgressDialog(context, getString(R.string.logining), false, false);
			HashMap<Object, Object> parms = new HashMap<Object, Object>();
			if(area != null && area.getArea() != 86){
				parms.put("account", area.getArea() + "-" + phone);
			}else{
				parms.put("account", phone);
			}
			// pin is the value read by onRegisterClicked, so login must run after it.
			parms.put("token", tempPasswordSeed);
			parms.put("pass", pin);
			RequestTask task = new RequestTask(1000, parms);
			// The reply arrives on handler with what 1000 and is dispatched to onResponse.
			getBaseActivity().addTask(task, context, handler);
		}
	}
	@Override
	protected View createContentView() {
		return View.inflate(getActivity(),
				R.layout.phone_reg_fragment_layout_copy, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_get_pin:
			// While the countdown runs, taps on the get-code button do nothing.
			if (!countingDown) {
				requestPinCode();
				if (pinSent) {
					phoneEdit.clearFocus();
					pinEdit.requestFocus();
				}
			}
			break;
		case R.id.btn_phone_reg:
			onRegisterClicked();
			break;
		case R.id.iv_more_country:
		case R.id.tv_reg_phone_tag:
			Intent intent = new Intent(context,ChooseAreaActivity.class);
			// Expects ChooseAreaActivity to return result code requestCode112 with the chosen
			// area, as checked in onActivityResult.
			startActivityForResult(intent, ApiEndpoints.requestCode111);
			break;
		}
	}

	@Override
	public void initViews() {
		if(TextUtils.isEmpty(loginType)){
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setModule("Login");
			builder.setPage("MobileLoginPage");
			builder.setElement("Page");
			builder.setAction(EventAction.View);
			tracker.track(builder.build());
		}else {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setModule("Login");
			builder.setPage("MobileLoginPage");
			builder.setElement("Page");
			builder.setAction(EventAction.View);
			builder.putExtra("LoginType",loginType);
			tracker.track(builder.build());
		}
		context = this.getActivity();
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        // nextInt(9000) gives 0 to 8999, so the seed ranges from 1000 to 9999. A new seed is drawn
        // each time the views are built.
        tempPasswordSeed = new SecureRandom().nextInt(9000) + 1000;
		phoneEdit = (EditText) findView(R.id.et_phone_reg_num);
		pinEdit = (EditText) findView(R.id.et_reg_pin);
		getPinButton = (TextView) findView(R.id.btn_reg_get_pin);
		regButton = (TextView) findView(R.id.btn_phone_reg);
		tvCountryTag = (TextView) findView(R.id.tv_reg_phone_tag);
		countryMoreIcon = (ImageView) findView(R.id.iv_more_country);
		getPinButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		tvCountryTag.setOnClickListener(this);
		countryMoreIcon.setOnClickListener(this);
		countingDown = false;
		phoneEdit.addTextChangedListener(textWatcher);
		pinEdit.addTextChangedListener(textWatcher);
	}

	protected void updateCountdownText() {
		// At 0 the normal label and dark color come back and countingDown is cleared. Otherwise
		// the button shows a grey retry label with the seconds left.
		if (countdown <= 0) {
			getPinButton.setTextColor(Color.parseColor("#202020"));
			getPinButton.setText(getString(R.string.register_pin_button));
			countingDown = false;
		} else {
			getPinButton.setTextColor(Color.parseColor("#bfbfbf"));
			getPinButton.setText("重新获取（" + countdown + "s）");
			countingDown = true;
		}
	}

	@Override
	public void onLazyLoad() {
		// Hides the soft keyboard when the fragment is shown, using the phone field's window
		// token.
		inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
	}

	public void onResponse(Object... args) {
		// The dialog and requesting are released first, so every reply, including one with a null
		// result, frees the screen.
		Utils.dismissProgressDialog(context);
		requesting = false;
		HashMap<?, ?> result = (HashMap<?, ?>) args[1];
		int msgWhat = (Integer) args[0];
		if (result != null) {
			Integer statuscode = (Integer) result
					.get(ApiEndpoints.statusCodeKey);
			String msg = (String) result.get(ApiEndpoints.messageKey);
			if (statuscode == 0) {
				if (msgWhat == 20019) {
					Intent intent = new Intent(context,
							NickNamAfterRegisterActivity.class);
					intent.putExtra("account", phone);
					intent.putExtra("password", password);
					intent.putExtra("registerType", registerType);
					startActivity(intent);
				} else if (msgWhat == 10054) {
					handler.sendEmptyMessage(countdownWhat);
					countdown = 60;
					Utils.showToastText(context, msg);
				} else if (msgWhat == 1000) {
					requesting = false;
					Utils.dismissProgressDialog(context);
					// downroom is optional and defaults to 0. isnewreg must be present, because it
					// is unboxed directly.
					int downRoom = 0;
					if(result.containsKey("downroom")){
						downRoom = (Integer)result.get("downroom");
					}
					int isNewReg = (Integer) result.get("isnewreg");
					// The stored account uses the same "area-number" form that login sent, for
					// areas other than 86.
					if(area != null && area.getArea() != 86){
						phone = area.getArea() + "-" + phone;
					}
					// isnewreg 0 means an existing account. Credentials are saved, the chat
					// service is started and the login screens are closed.
					if(isNewReg == 0){
						LoginPrefs prefs = LoginPrefs.getInstance();
						prefs.setLoginType(0);
						// The saved password is "mb" + seed + code, for example seed 4821 and code
						// 123456 give "mb4821123456". It matches the password passed to the
						// nickname screen for new accounts.
						prefs.saveAccountByType(0, phone, "mb"+tempPasswordSeed+pin);

						Intent intent = new Intent(getBaseActivity(), LoadingActivity.class);
						intent.putExtra("accountLoginType",loginType);
						intent.putExtra("roomid", downRoom);
						startActivity(intent);
						ShowSelfApp.setSessionExpired(false);
						context.startService(new Intent(context, SJChatService.class));
						// Closes whichever login screen was used: the one-tap auth page or
						// LoginListActivity.
						if(useAuthLogin){
							PhoneNumberAuthHelper.getInstance(getBaseActivity(),null).quitLoginPage();
						}else{
							com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginListActivity.class);
						}
						getBaseActivity().finish();
						PhotoFileUtils.deleteCacheFile();
					}else if(isNewReg == 1){
						Intent intent = new Intent(context,
                                NickNamAfterRegisterActivity.class);
                        intent.putExtra("roomid",downRoom);
						intent.putExtra("account", phone);
						intent.putExtra("password", "mb"+tempPasswordSeed+pin);
						intent.putExtra("registerType", registerType);
						startActivity(intent);
					}
				}
			} else {
				// Error 1122 with a non-empty message opens the banned-account dialog. Any other
				// failure shows the message as a toast.
				if (statuscode == ApiEndpoints.errorCode1122 && !StringUtils.isEmpty(msg))
					DialogUtils.showAccountBannedDialog(getActivity(), msg);
				else
					Utils.showGlobalToast(msg);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Runs after every edit of either field and passes false while either field is empty.
			if (TextUtils.isEmpty(phoneEdit.getText())
					|| TextUtils.isEmpty(pinEdit.getText())) {
				setButtonsEnabled(false);
			} else {
				setButtonsEnabled(true);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from ChooseAreaActivity that carries a CountryAreaInfo changes the area.
		// Focus moves to the phone field when it is still empty.
		if (requestCode == ApiEndpoints.requestCode111 && resultCode == ApiEndpoints.requestCode112) {
			Serializable object = data.getSerializableExtra("chooseAreaInfo");
			if (object instanceof CountryAreaInfo) {
				area = (CountryAreaInfo) object;
				tvCountryTag.setText("+"+area.getArea()+"   "+area.getAreaName());
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) phoneEdit.requestFocus();
			}
		}
	}

	private void onRegisterClicked() {
		phone = phoneEdit.getText().toString().trim();
		// pin is read only here, so login sends the code that was in the field when the button was
		// pressed.
		pin = pinEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastText(context, getString(R.string.register_get_pin_num_note));
			return;
		}
		if (TextUtils.isEmpty(pin)) {
			Utils.showToastText(context, getString(R.string.input_code));
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
		registerType = "mobile";
		login();
	}

	protected void setButtonsEnabled(boolean b) {

	}

	@Override
	public void onDestroy() {
		// Pending countdown ticks are removed, so no tick touches the button after the fragment is
		// destroyed.
		handler.removeMessages(countdownWhat);
		super.onDestroy();
	}
}
