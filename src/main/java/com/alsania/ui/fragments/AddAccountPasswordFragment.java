/*
 * Password login for adding another account. submitLogin validates the input, shows a progress
 * dialog, and after 300 ms queues request 10000 on the host activity with this fragment's handler.
 * The handler passes the result to onTaskResult. On success, onTaskResult saves the credentials
 * and runs a resource-version check, which then calls enterApp. enterApp starts or stops chat by
 * visitor state, records the account, and either opens the juvenile screen or closes the task and
 * posts an ADD_ACCOUNT event. An area picked in ChooseAreaActivity prefixes the account as
 * "area-account" when the area is not 86.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chat2.ChatManagerRouter;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.analytics.Analytics;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.ServiceHelper;
import com.alsania.service.RequestTask;
import app.core.live.event.AccountChangeEvent;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @ClassName AddAccountPasswordFragment
 * @Description 添加帐号，密码登录
 */
public class AddAccountPasswordFragment  extends BaseFragment implements View.OnClickListener{
	private Context context;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	private InputMethodManager inputMethodManager;
	private ImageView moreCountry;
	/**
	 * Area chosen in ChooseAreaActivity. While it is null the account is sent without a prefix.
	 */
	private CountryAreaInfo countryInfo;
	private TextView tagText;
	private String account;   //账号
	private String password;  //密码
	/**
	 * Account and password exactly as saved on success, with any area prefix. enterApp copies them
	 * into the stored account record.
	 */
	private String savedAccount;
	private String savedPassword;
	/**
	 * Receives the request result and passes what, obj and arg1 on as params[0], params[1] and
	 * params[2] of onTaskResult.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (AddAccountPasswordFragment.this.handler == null) {
				return;
			}
			int what = msg.what;
			onTaskResult(msg.what, msg.obj, msg.arg1);
		}
	};
	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_password, null);
	}

	@Override
	protected void initViews() {
		context=getActivity();
		Analytics.getInstance().track(EventBuilder.create().module("Login")
				.page("PasswordLoginPage").element("Page").action(EventAction.View).param("LoginType","SwitchAccountAdd").build());
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		phoneEdit=(EditText) findView(R.id.et_phone_reg_num);
		passwordEdit=(EditText) findView(R.id.et_reg_password);
		loginButton = (TextView)findView(R.id.btn_phone_reg);
		moreCountry=(ImageView) findView(R.id.iv_more_country);
		moreCountry.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		tagText=(TextView) findView(R.id.tv_reg_phone_tag);
		tagText.setOnClickListener(this);
	}
	
	@Override
	public void onLazyLoad() {
		inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}
	/**
	 * 处理登录请求的结果
	 */
		public  void onTaskResult(Object... params) {
			// Unregistering and dismissing the dialog run for every result, even one with a null
			// status map. Only request id 10000 is acted on.
			ServiceHelper.unregister(getBaseActivity());
			Utils.dismissProgressDialog(context);
			int what =(Integer) params[0];
			HashMap<String, Object> status = (HashMap<String, Object>) params[1];
			if(status!=null){
				if (what == 10000) {
					int stat = (Integer) status.get(ApiEndpoints.statusCodeKey);
					String msg = (String) status.get(ApiEndpoints.messageKey);
					// Status 0 means success. The stored account follows the same prefix rule as
					// the request, e.g. area 852 and account 12345678 give "852-12345678", while
					// area 86 gives plain 12345678.
					if (stat == 0) {
						LoginPrefs prefs = LoginPrefs.getInstance();
						prefs.setLoginType(0);
						if(countryInfo!=null&&countryInfo.getArea()!=86){
							prefs.saveAccountByType(0,countryInfo.getArea()+"-"+ account, password);
							savedAccount=countryInfo.getArea()+"-"+account;
							savedPassword=password;
						} else {
							prefs.saveAccountByType(0,account, password);
							savedAccount=account;
							savedPassword=password;
						}
						ShowSelfApp.setSessionExpired(false);
						int down = 0;
						if (status.containsKey("downroom")) {
							down = (Integer) status.get("downroom");
						}
						// Entering the app waits until the resource version check calls back.
						checkResourceVersion();
					} else {
						// On failure the app leaves for the login list with the code and message.
						// The toast is skipped for errorCode1122 or an empty message.
						exitToLogin(stat, msg, false);// 登录失败,进入登录界面显示登录页
						if(stat!=ApiEndpoints.errorCode1122&&!TextUtils.isEmpty(msg)){
							Utils.toast(msg);
						}
					}
				}
			}
		}
		
		/**
		 * 退出应用，进入登录页并显示错误信息
		 */
		private void exitToLogin(int err, String msg, boolean needBlack) {
			// Runs BaseActivity.exit, then starts the login list in a new task, since this
			// fragment's activity is leaving. The error code, message and banned-dialog flag are
			// passed as extras.
			BaseActivity.exit();
			Intent intent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("errorCode", err);
			intent.putExtra("errorMsg", msg);
			intent.putExtra("showBannedDialog", needBlack);
			startActivity(intent);
		}
	private void submitLogin() {
		// Checks run in order: network, empty account, empty password, then password format. The
		// first failure shows a toast and returns, so no request or dialog starts. Trimming makes
		// whitespace-only input count as empty.
		if (!Utils.isNetworkAvailable(getBaseActivity())) {//判断网络
			Utils.showToast(context, getResources().getString(R.string.no_connectivity_internet));
			return;
		}
		account = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();

		if (null == account || account.equals("")) {
			Utils.showToast(context,R.string.input_login_username);
			return;
		}

		if (null == password || password.equals("")) {
			Utils.showToast(context,R.string.input_pwd);
			return;
		}
		if (!Utils.isValidPassword(password)) {
			Utils.showToast(getActivity(), R.string.error_pwd);
			return;
		}
		Analytics.getInstance().track(EventBuilder.create().module("Login")
				.page("MobileLoginPage").element("LoginButton").action(EventAction.Click).param("LoginType","SwitchAccountAdd").build());
		Utils.showProgressDialog(context);//提示加载控件的dialog
		Utils.onLoginStart();
		// The request is built 300 ms later from the account, password and countryInfo fields as
		// they are at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if(countryInfo!=null&&countryInfo.getArea()!=86)
					map.put("account", countryInfo.getArea()+"-"+account);
				else
					map.put("account", account);
				map.put("password", password);
				RequestTask task = new RequestTask(10000,
						map);
				// The result returns on this fragment's handler, which leads to onTaskResult.
				getBaseActivity().addTask(task,
						context,handler);
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone_reg:
			submitLogin();
			break;
		case R.id.btn_nav_left:
			getBaseActivity().finish();
			break;
		case R.id.iv_more_country:
		// The area icon and the area label both open the chooser with requestCode111. The host
		// activity forwards its result to the selected page.
		case R.id.tv_reg_phone_tag:
			Intent intent=new Intent(context, ChooseAreaActivity.class);
			startActivityForResult(intent, ApiEndpoints.requestCode111);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode requestCode112 with a CountryAreaInfo extra is taken. The label then
		// reads, for example, "+852   " followed by the area name.
		if (requestCode == ApiEndpoints.requestCode111 && resultCode == ApiEndpoints.requestCode112) {
			Serializable object = data.getSerializableExtra("chooseAreaInfo");
			if (object instanceof CountryAreaInfo) {
				countryInfo = (CountryAreaInfo) object;
				tagText.setText("+" + countryInfo.getArea() + "   " + countryInfo.getAreaName());
			}
		}
	}
	/**
	 * 获取最新的资源版本
	 */
	public void checkResourceVersion() {
		// Compares the local resource version with the server's. A value of -1 or an equal version
		// enters at once. Otherwise the new data is fetched first, passing the local version as
		// the old one, or 0 when the local version is the newer. For example, local 5 and remote 7
		// pass 5, while local 9 and remote 7 pass 0.
		final DefaultResourceProvider provider = ResourceManager.getProvider();
		// 读取本地的资源版本号
		final int currentRsVersion = provider.refreshAndgetVersion();
		// 请求最新的版本号
		provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
			@Override
			public void callBackVersion(int version) {
				if (version == -1) {
					enterApp();
				} else if (version != currentRsVersion) {
					// 定义要拉取的旧版本
					int oldRsVersion = currentRsVersion > version ? 0 : currentRsVersion;
					// 获取最新的资源数据包
					provider.getRsData(version, oldRsVersion, new DefaultResourceProvider.GetDataCallBack() {
						@Override
						public void callBackData() {
							enterApp();
						}
					});
				} else {
					enterApp();
				}
			}
		});
	}

	private void enterApp() {
		// 读取登录开关状态
		LoginPrefs.getInstance().setVisitorEnable(ResourceManager.getConstantsInt("login.visitor.enable") == 1);

		if (!LoginPrefs.isVisitorLogin()) {
			// 启动聊天
			ChatManagerRouter.getInstance().init(context.getApplicationContext()); // ChatManager.init would count activities twice
			// 设置服务中心UID
			ChatManager.getInstance().configure(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(),
					Utils.getDeviceId() + System.currentTimeMillis());
			// 设置服务中心UID、昵称、单条语音长度、头像、自定义表情资源下载地址
			ChatManager.getInstance().setUserInfo(ResourceManager.getVideoMaxDuration(),
					ResourceManager.getServiceCenterAvatar(),
					ResourceManager.getServiceCenterNickname(),
					ResourceManager.getEmojiJsonUrl());
			getBaseActivity().startService(new Intent(context.getApplicationContext(), SJChatService.class));

			// 启动下载
			if (ResourceManager.getPreLoadEnable() && !PreloadChecker.isDownloaded()) {
				getBaseActivity().startService(new Intent(context, DownloadService.class));
			}

			//记录登录信息
			LoginResultInfo loginResult = AppPreferences.loadLoginInfo(context);
			UserAccountInfo user = new UserAccountInfo();
			user.setUid(loginResult.getUserId());
			user.setAvatar(loginResult.getAvatar());
			user.setUserName(loginResult.getUserName());
			user.setShowId(loginResult.getShowid());
			user.setLevelUrl(ResourceManager.getWealthUrl(loginResult.getCredit_level()));
			user.setLoginType(LoginPrefs.getInstance().getLoginType());
			user.setAccount(savedAccount);
			user.setPassword(savedPassword);

			// A record with uid 0 is not saved.
			if (user.getUid() != 0) {
				AppPreferences.saveAccountInfo(context, user);
			}
		} else  {
			// Visitor login stops the chat service only when it is running.
			if(ServiceUtils.isServiceRunning(SJChatService.class)) {
				Intent intent = new Intent(context.getApplicationContext(), SJChatService.class);
				getBaseActivity().stopService(intent);
			}
		}

		//未成年前置页面：判断是否是未成年,通过则进入未成年模式
		if (SupervisionConfig.isEnabled()&&AppPreferences.loadLoginInfo(context).getSpvswitch()==1) {
			Intent intent = new Intent(context, JuvenileHallActivity.class);
			startActivity(intent);
			getBaseActivity().finishAffinity();
			return;
		}
		//结束当前页面，通知已添加帐号
		getBaseActivity().finishAffinity();
		// Posted after the task's activities are finishing, so that listeners elsewhere can react
		// to the added account.
		EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.ADD_ACCOUNT));
	}
}
