/*
 * Binds a phone number to the logged-in account, or removes the binding when the launching intent
 * carries bindPhoneStatus 1. The user first requests a verification code (request 10034), which
 * starts a 60-second countdown on the button, then submits the number and code (request 10035).
 * Both replies arrive in refresh, keyed by request id. A country area returned from
 * ChooseAreaActivity is prefixed to the number as "area-number" unless it is 86. The requesting
 * flag stops a second request from starting until refresh clears it, and a successful submit saves
 * the updated login info before the screen closes.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private LoginResultInfo userInfo;
    private TextView titleText;
    private Button navLeftButton;
    private EditText accountInput;//输入手机号
    private EditText pinInput;//输入验证码
    private Button getPinButton;//获取验证码按钮
    private TextView submitText;//确定按钮
    private int bindStatus;  //绑定手机号状态：1：已绑定（解除绑定），其他：绑定
    private RelativeLayout phoneTagLayout;//手机区号tag按钮
    private TextView phoneTagText;//手机区号和地区显示
    private View areaLine;
    private CountryAreaInfo areaInfo;
    protected int pinTimerWhat;//倒计时消息的what
    protected int countdown;//倒计时剩余秒数
    /**
     * True while the countdown is showing; onClick ignores taps on the pin button while it is set.
     * Only updatePinButton sets it, and init resets it.
     */
    private boolean pinWaiting;
    private boolean requesting;//是否已发起请求
    private TextView boundPhoneText;//帐号绑定显示的已绑定手机号
    private ImmersiveStatusBar statusBar;
    /**
     * 获取验证码和验证码类型
     */
    private String mobile;
    /**
     * 1 when binding and 4 when unbinding. requestPinCode and submitCode both recompute it before
     * each request and send it as the type parameter.
     */
    private int codeType;
    private String code = null;

    @Override
    public void init() {
        // Loaded before the branch below, which reads the stored mobile in unbind mode.
        userInfo = AppPreferences.loadLoginInfo(this);
        titleText = (TextView) findViewById(R.id.tv_nav_title);
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        accountInput = (EditText) findViewById(R.id.et_findpass_account);
        pinInput = (EditText) findViewById(R.id.et_findpass_pin);
        pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
        getPinButton = (Button) findViewById(R.id.btn_get_pin);
        submitText = (TextView) findViewById(R.id.tv_findpass_getidentify_submit);
        phoneTagText = (TextView) findViewById(R.id.tv_reg_phone_tag);
        phoneTagLayout = (RelativeLayout) findViewById(R.id.rl_reg_phone_tag);
        areaLine = findViewById(R.id.view_area_line);
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        phoneTagLayout.setOnClickListener(this);
        // bindStatus must already be set from the intent extras, which is why onCreate reads it
        // before calling init. Any value other than 1, including the default 0, selects bind mode.
        if (bindStatus == 1) {
            phoneTagLayout.setVisibility(View.GONE);
            areaLine.setVisibility(View.GONE);
            titleText.setText(R.string.remove_bind_phone);
            // In unbind mode the number comes from the stored login info. The input is hidden but
            // filled, so the watcher's check of both fields can pass once a code is typed.
            accountInput.setText(userInfo.getMobile());
            accountInput.setVisibility(View.GONE);
            findViewById(R.id.tv_binded_phone).setVisibility(View.VISIBLE);
            boundPhoneText = (TextView) findViewById(R.id.tv_binded_phone_num);
            boundPhoneText.setText(userInfo.getMobile());
            boundPhoneText.setVisibility(View.VISIBLE);
            submitText.setText(R.string.remove_bind);
        } else {
            titleText.setText(R.string.bind_phone);
            accountInput.setHint(R.string.register_get_pin_num_note);
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            accountInput.addTextChangedListener(inputWatcher);
            submitText.setText(R.string.ensure);
            findViewById(R.id.rl_warm_prompt).setVisibility(View.VISIBLE);
            phoneTagLayout.setVisibility(View.VISIBLE);
            areaLine.setVisibility(View.VISIBLE);
        }
        // 145 of 255 dims the submit button, and the watcher raises it to 255 once both fields
        // hold text. This is only visual: submitCode still runs on every tap and does its own
        // checks.
        submitText.getBackground().setAlpha(145);
        pinInput.addTextChangedListener(inputWatcher);
        navLeftButton.setOnClickListener(this);
        getPinButton.setOnClickListener(this);
        submitText.setOnClickListener(this);

        pinWaiting = false;
        requesting = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches ChooseAreaActivity, which finishes with ApiEndpoints.requestCode112 and a
        // CountryAreaInfo under "chooseAreaInfo".
        if (requestCode == ApiEndpoints.requestCode111) {
            if (resultCode == ApiEndpoints.requestCode112) {
                Serializable serializableExtra = data.getSerializableExtra("chooseAreaInfo");
                if (serializableExtra instanceof CountryAreaInfo) {
                    areaInfo = (CountryAreaInfo) serializableExtra;
                    // Area 44, for example, is shown as "+44   " followed by the area name. The
                    // chosen area is also kept for the number prefix in later requests.
                    phoneTagText.setText(
                            "+" + areaInfo.getArea() + "   " + areaInfo.getAreaName());
                    if (TextUtils.isEmpty(accountInput.getText().toString())) {
                        //手机号不输入的情况
                        accountInput.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_pin://获取
                if (!pinWaiting) {
                    requestPinCode();
                }
                break;
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.rl_reg_phone_tag:
                Intent intent = new Intent(this, ChooseAreaActivity.class);
                // The result comes back to onActivityResult under the same request code.
                startActivityForResult(intent, ApiEndpoints.requestCode111);
                break;
            case R.id.tv_findpass_getidentify_submit://确定
                submitCode();
                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     *
     */
    private void requestPinCode() {
        // In unbind mode the number is always the stored one, never the hidden input.
        if (bindStatus == 1) {
            mobile = userInfo.getMobile();
            codeType = 4;
        } else {
            mobile = accountInput.getText().toString().trim();
            codeType = 1;
        }
        if (TextUtils.isEmpty(mobile)) {
            Utils.showResToast(this, R.string.register_get_pin_num_note);
            return;
        }
        // Drops the tap while a request is still outstanding; refresh clears the flag.
        if (!requesting) {
            requesting = true;
            Utils.showProgressDialog(BindPhoneActivity.this, getString(R.string.getpining), false, false);
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("type", codeType);
            // When the account already has a bound number, the number is sent unchanged with no
            // area prefix. Otherwise a chosen area other than 86 is prefixed, so area 44 and
            // number 7700123 give "44-7700123".
            if (userInfo.getMobilestatus() == 1) {
                parameters.put("mobile", mobile);
            } else {
                if (areaInfo != null) {
                    if (areaInfo.getArea() != 86) // 国内手机号没带区域的就不加86
                    {
                        parameters.put("mobile", areaInfo.getArea() + "-" + mobile);
                    } else {
                        parameters.put("mobile", mobile);
                    }
                } else {
                    parameters.put("mobile", mobile);
                }
            }
            // The reply comes back through refresh with key 10034.
            RequestTask requestTask = new RequestTask(10034, parameters);
            addTask(requestTask, this);
        }
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        if (bindStatus == 1) {
            mobile = userInfo.getMobile();
            codeType = 4;
        } else {
            mobile = accountInput.getText().toString().trim();
            codeType = 1;
        }
        code = pinInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showResToast(this, R.string.register_get_pin_num_note);
            return;
        }
        // An empty code shows a prompt only in bind mode; in unbind mode the method returns
        // silently.
        if (TextUtils.isEmpty(code)) {
            if (codeType == 1) {
                Utils.showResToast(this, R.string.input_code);
            }
            return;
        }
        if (!requesting) {
            requesting = true;
            Utils.showLoadingDialog(this);
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("yz", code);
            parameters.put("type", codeType);
            // Unlike requestPinCode, the prefix here ignores the account's mobilestatus and
            // depends only on the chosen area.
            if (areaInfo != null) {
                if (areaInfo.getArea() != 86) // 国内手机号没带区域的就不加86
                {
                    parameters.put("mobile", areaInfo.getArea() + "-" + mobile);
                } else {
                    parameters.put("mobile", mobile);
                }
            } else {
                parameters.put("mobile", mobile);
            }
            RequestTask requestTask = new RequestTask(10035, parameters);
            addTask(requestTask, this);
        }
    }

    @Override
    public void refresh(Object... params) {
        // Cleared first, so a new request can start whatever the reply was, including a null map.
        requesting = false;
        Utils.dismissProgressDialog(this);
        // params[0] is the request id given to RequestTask, and params[1] is the parsed reply.
        // When the reply is null, only the cleanup around it runs.
        int key = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (ApiEndpoints.defaultCode == statusCode) {
                switch (key) {
                    case 10034://获取验证码
                        // The first tick is queued and the counter is set to 60. Each handled tick
                        // decrements the counter and reschedules itself one second later, so the
                        // button counts down and resets when it reaches 0.
                        timerHandler.sendEmptyMessage(pinTimerWhat);
                        countdown = 60;
                        Utils.showToast(this, message);
                        break;
                    case 10035://提交验证码
                        // A successful unbind clears the bound flag. A successful bind sets the
                        // flag and stores the number with any area prefix, e.g. "44-7700123", so
                        // later unbind requests send the number as it was saved.
                        if (bindStatus == 1) {
                            userInfo.setMobilestatus(0);
                        } else {
                            userInfo.setMobilestatus(1);// 绑定手机成功，改变状态
                            if (areaInfo != null && areaInfo.getArea() != 86) {
                                mobile = areaInfo.getArea() + "-" + mobile;
                            }
                            userInfo.setMobile(mobile);
                        }
                        // Persists the change so later loadLoginInfo calls see it.
                        AppPreferences.saveLoginInfo(this, userInfo);
                        finish();
                        Utils.showToast(this, message);
                        break;
                    default:
                        break;
                }
            } else {
                Utils.showToast(this, message);
            }
        }
        // Runs on every path, including failures and a null reply.
        ServiceHelper.unregister(this);
    }

    /**
     * Called from each timer tick. A countdown above 0 shows e.g. "59" followed by the wait string
     * in a 13dp font. A countdown of 0 or below restores the normal 15dp label and, by clearing
     * pinWaiting, allows pin requests again.
     */
    protected void updatePinButton() {
        if (countdown > 0) {
            getPinButton.setBackgroundResource(R.drawable.register_pin_button_wait_bg);
            getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            getPinButton.setText(countdown + getString(R.string.register_pin_button_wait));
            pinWaiting = true;
        } else {
            getPinButton.setBackgroundResource(R.drawable.register_pin_button_bg);
            getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            getPinButton.setText(getString(R.string.register_pin_button));
            pinWaiting = false;
        }
    }

    /**
     * Drives the countdown: only messages with pinTimerWhat are counted, and the chain stops once
     * countdown reaches 0 because no further message is sent.
     */
    private Handler timerHandler = new Handler() {
        @SuppressWarnings("static-access")
        public void handleMessage(Message msg) {
            if (timerHandler == null) return;
            try {
                if (msg.what == pinTimerWhat) {
                    countdown--;
                    updatePinButton();
                    if (countdown > 0) {
                        sendEmptyMessageDelayed(pinTimerWhat, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after edits to either input and checks both, so the button looks active only
            // when both the number and the code are present.
            if (!TextUtils.isEmpty(accountInput.getText()) &&
                    !TextUtils.isEmpty(pinInput.getText())) {
                submitText.getBackground().setAlpha(255);
            } else {
                submitText.getBackground().setAlpha(145);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpass_get_act);
        StatusBarUtils.initImmersive(this, null);
        Bundle bundle = this.getIntent().getExtras();
        // Read before init, which branches on it; without the extra it stays 0 and the screen
        // binds.
        if (bundle != null && bundle.containsKey("bindPhoneStatus")) {
            bindStatus = (Integer) bundle.get("bindPhoneStatus");
        }
        init();
        StatusBarUtils.setStatusBarColor(this, statusBar, R.color.navigationbar_bg,
                    true);
    }
}
