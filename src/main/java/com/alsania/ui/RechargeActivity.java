/*
 * Collects a prepaid card number and password, validates them for the card type, and submits a
 * recharge. onCreate reads the type, category, amount, product ids and texts from the intent; init
 * then shows the input pair for that type. The right button checks that an amount is set, that the
 * input matches the type's digit lengths and that no payment is pending; only then does
 * submitRecharge queue request 10076. A successful 10076 with ret 0 starts a countdown thread that
 * queues request 10077 for the returned order id. refresh reports the outcome and closes the
 * screen on failure.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;

import java.util.HashMap;

public class RechargeActivity extends BaseActivity {

	private Button leftButton, rightButton;
	private TextView titleView;
	private TextView promptTipView;
	private String title;
	private int type,productId;
	private int value;
	private String nohint;
	private String pwhint;
	private String prompt;
	/**
	 * Defaults to 1; a value of 2 also shows the prompt text in init.
	 */
	private int category=1;
	private LinearLayout typeLayout;
	private EditText cardNumEdit, passwordEdit;
	private TextView promptView;
	private String cardNum, password;
	private int vipProductId;
	/**
	 * Set when 10076 is queued and cleared when its result arrives, so a second tap in between
	 * only shows a wait toast.
	 */
	private boolean paying = false;
	/**
	 * Seconds left before the order query; the countdown thread decrements it while startCountdown
	 * assigns it on the main thread.
	 */
	private int countdown=10;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// value comes from the "value" extra and is 0 when that extra is absent, which
				// counts as no amount chosen.
				if(value==0){
					//没有选中充值项目
					Utils.showToast(RechargeActivity.this, getString(R.string.select_recharge_item));
				}else{
					//选中了充值项目
					if(checkInput()){
						if (paying) {
							//充值进行中
							Utils.showToast(RechargeActivity.this, getString(R.string.paying_wait));
						} else {
							submitRecharge();
						}
					}else{
						Utils.showToast(RechargeActivity.this, getString(R.string.account_pwd_error));
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Both fields are trimmed and stored in cardNum and password, which submitRecharge sends.
	 * Required digit counts: types 106/124 need a 15-digit number and 19-digit password, 103/123
	 * need 17 and 18, and 112/125 need 19 and 18. Any other type fails. For example, type 103 with
	 * a 17-digit number and a 16-digit password returns false.
	 */
	private boolean checkInput() {
		boolean flag=true;
		cardNum = cardNumEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if(cardNum!=null&&password!=null){
			if(type==106 || type==124){
				if (cardNum.matches("\\d{15}") && password.matches("\\d{19}")) {
					flag=true;
				}else{
					flag=false;
				}
			}else if(type==103 || type==123){
				if (cardNum.matches("\\d{17}") && password.matches("\\d{18}")) {
					flag=true;
				}else{
					flag=false;
				}
			}else if(type==112 || type==125){
				if (cardNum.matches("\\d{19}") && password.matches("\\d{18}")) {
					flag=true;
				}else{
					flag=false;
				}
			}else{
				flag=false;
			}
		}else{
			flag=false;
		}
		return flag;
	}

	/**
	 * actiontime is parsed as whole seconds; Integer.parseInt throws on a non-numeric string, and
	 * null falls back to 10.
	 */
	private void startCountdown(String actiontime, final String orderid) {
		if (actiontime != null)
			countdown = Integer.parseInt(actiontime);
		else
			countdown = 10;
		Thread countdownThread = new Thread() {
			@Override
			public void run() {
				// Sleeps before each decrement while the count is at least 0, so n gives n + 1
				// waits: "3" takes about 4 seconds, and null about 11.
				while (countdown >= 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					countdown--;
				}
				// Queued from the background thread once the wait ends; the reply arrives in
				// refresh with code 10077.
				HashMap<Object, Object> requestTack = new HashMap<Object, Object>();
				requestTack.put("orderid", orderid);
				addTask(new RequestTask(10077,
								requestTack), RechargeActivity.this);
			}
		};
		countdownThread.start();
	}

	private void submitRecharge() {
		LoginResultInfo loginInfo = AppPreferences.loadLoginInfo(this);
		HashMap<Object, Object> requestTack = new HashMap<Object, Object>();
		// The loaded login info is dereferenced directly, so a stored login is required.
		requestTack.put("fuid", loginInfo.getUserId());
		requestTack.put("type", type);
		requestTack.put("category", category);
		requestTack.put("product_id", productId);
		requestTack.put("vip_productid", vipProductId);
		requestTack.put("cardnum", cardNum);
		requestTack.put("password", password);
		addTask(new RequestTask(10076, requestTack), this);
		paying = true;
		// refresh dismisses this dialog on every result, whatever its code.
		Utils.showProgressDialog(this);
	}

	@Override
	public void init() {
		// 获取控件对象
		leftButton = (Button) findViewById(R.id.btn_nav_left);
		titleView = (TextView) findViewById(R.id.tv_nav_title);
		promptTipView=(TextView) findViewById(R.id.tv_recharge_tip);
		rightButton = (Button) findViewById(R.id.btn_nav_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.recharge));
		rightButton.setBackgroundDrawable(null);
		titleView.setText(title);
		// Shows the amount taken from the "value" extra.
		promptTipView.setText("您选择的金额为 "+value+" 元");
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		typeLayout = (LinearLayout) findViewById(R.id.ll_charge_type1);
		typeLayout.setVisibility(View.VISIBLE);
		// Only these six types bind cardNumEdit and passwordEdit, which checkInput reads; the
		// three groups use separate layout fields.
		switch (type) {
		case 103:
		case 123:
			cardNumEdit = (EditText) findViewById(R.id.et_recharge_cardnum_yidong);
			passwordEdit = (EditText) findViewById(R.id.et_recharge_pw_yidong);
			cardNumEdit.setVisibility(View.VISIBLE);
			passwordEdit.setVisibility(View.VISIBLE);
			cardNumEdit.setHint(nohint);
			passwordEdit.setHint(pwhint);
			break;
		case 106:
		case 124:
			cardNumEdit = (EditText) findViewById(R.id.et_recharge_cardnum_liantong);
			passwordEdit = (EditText) findViewById(R.id.et_recharge_pw_liantong);
			cardNumEdit.setVisibility(View.VISIBLE);
			passwordEdit.setVisibility(View.VISIBLE);
			cardNumEdit.setHint(nohint);
			passwordEdit.setHint(pwhint);
			break;
		case 112:
		case 125:
			cardNumEdit = (EditText) findViewById(R.id.et_recharge_cardnum_dianxin);
			passwordEdit = (EditText) findViewById(R.id.et_recharge_pw_dianxin);
			cardNumEdit.setVisibility(View.VISIBLE);
			passwordEdit.setVisibility(View.VISIBLE);
			cardNumEdit.setHint(nohint);
			passwordEdit.setHint(pwhint);
			break;
		}
		// Only category 2 shows the prompt passed in the "prompt" extra.
		if (category == 2) {
			promptView = (TextView) findViewById(R.id.tv_recharge_prompt);
			promptView.setText(prompt);
			promptView.setVisibility(View.VISIBLE);
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		title = getIntent().getStringExtra("title");
		// Defaults to 103 when the caller passes no type.
		type = getIntent().getIntExtra("type", 103);
		nohint = getIntent().getStringExtra("nohint");
		pwhint = getIntent().getStringExtra("pwhint");
		category = getIntent().getIntExtra("category", 1);
		vipProductId = getIntent().getIntExtra("vip_productid", 0);
		prompt = getIntent().getStringExtra("prompt");
		getIntent().getIntExtra("realvalue", 0);
		value = getIntent().getIntExtra("value", 0);
		productId = getIntent().getIntExtra("product_id", 0);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void refresh(Object... params) {
		Utils.dismissProgressDialog(this);
		int what = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			switch (what) {
			case 10075:
				if (statusCode != ApiEndpoints.defaultCode) {
					Utils.showToast(this,
							message);
				}
				break;
			case 10076:
				// Cleared before the status is checked, so a failed submission can be retried.
				paying = false;
				if (statusCode == ApiEndpoints.defaultCode) {
					Integer ret = (Integer) result.get("ret");
					String retmsg = (String) result.get("retmsg");
					String actiontime = (String) result.get("actiontime");
					String orderid = (String) result
							.get("orderid");
					// ret must be present and equal to 0; anything else shows the general message.
					if (ret != null && ret == 0) {
						Utils.updateLoadingState(this, false);
						startCountdown(actiontime, orderid);
					} else {
						Utils.showToast(this, message);
					}
				} else {
					Utils.showToast(this, message);
				}
				break;
			case 10077:
				if (statusCode == ApiEndpoints.defaultCode) {
					String retmsg = (String) result.get("retmsg");
					Utils.showToast(this, message);
				} else {
					// On failure the message is shown and the screen closes; on success the
					// message is shown and the screen stays open.
					Utils.showToast(this, message);
					finish();
				}
				break;
			default:
				break;
			}
		}
		// Unregisters after every result, including a null map.
		ServiceHelper.unregister(this);
	}

}
