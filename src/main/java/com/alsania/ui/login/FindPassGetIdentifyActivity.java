/*
 * Changes the password of a signed-in user through the bound phone. The code button queues task
 * 10034 for the number from the saved login info, and a success in refresh starts a countdown on
 * the button; submit posts the code and the new password with an HttpRequest. Both requests share
 * one requesting flag, so neither can start while the other is pending. Without a saved phone
 * number, every button except back only shows a toast.
 */
package com.alsania.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.util.HashMap;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

/**
 * 修改密码：向已绑定的手机号发验证码（task 10034），再用验证码和新密码提交 editPasswordUrl。
 * 设置页以 fastLogin=true 打开（已登录）。
 */
public class FindPassGetIdentifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView mobileView;
    private TextView getCodeButton;
    private EditText codeEdit;
    private EditText passwordEdit;
    private String mobile;
    /**
     * Shared by the code request and the submit request, and cleared when either response arrives.
     */
    private boolean requesting;
    /**
     * Seconds left before another code may be requested; new code requests are refused while it is
     * above 0.
     */
    private int countdown;

    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Decrements before showing the value: starting from 60, the button shows "59s" down
            // to "1s", then the label returns once the count reaches 0.
            countdown--;
            if (countdown > 0) {
                getCodeButton.setText(countdown + "s");
                sendEmptyMessageDelayed(0, 1000);
            } else {
                getCodeButton.setText(R.string.find_pass_get_code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_identify);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.find_pass_back).setOnClickListener(this);
        mobileView = (TextView) findViewById(R.id.tv_find_pass_mobile);
        getCodeButton = (TextView) findViewById(R.id.tv_find_pass_get_code);
        codeEdit = (EditText) findViewById(R.id.et_find_pass_code);
        passwordEdit = (EditText) findViewById(R.id.et_find_pass_password);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_find_pass_submit).setOnClickListener(this);
        mobile = AppPreferences.loadLoginInfo(this).getMobile();
        mobileView.setText(TextUtils.isEmpty(mobile) ? getString(R.string.find_pass_no_mobile) : mobile);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find_pass_back) {
            finish();
        } else if (TextUtils.isEmpty(mobile)) {
            Utils.showToast(this, getString(R.string.find_pass_no_mobile));
        } else if (id == R.id.tv_find_pass_get_code) {
            // Taps during the countdown or while a request is pending are ignored without any
            // message.
            if (countdown <= 0 && !requesting) {
                requesting = true;
                HashMap<Object, Object> parameters = new HashMap<>();
                parameters.put("mobile", mobile);
                parameters.put("type", 2);
                addTask(new RequestTask(10034, parameters), this);
            }
        } else if (id == R.id.tv_find_pass_submit) {
            submit();
        }
    }

    private void submit() {
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(this, getString(R.string.find_pass_code_empty));
            return;
        }
        // The password is not trimmed, so spaces count toward the six-character minimum.
        if (password.length() < 6) {
            Utils.showToast(this, getString(R.string.lehai_reg_password_short));
            return;
        }
        // Checked after validation, so input errors still show their toasts while a request is
        // pending.
        if (requesting) {
            return;
        }
        requesting = true;
        RequestParams params = new RequestParams();
        params.putString("mobile", mobile);
        params.putString("yz", code);
        params.putString("password", password);
        HttpRequest request = new HttpRequest(HttpRequest.buildUrl(ApiEndpoints.editPasswordUrl, 0), params,
                new ResponseParser(ResponseParser.HTTP_PARSER_HASH_MAP_TYPE), this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                // Cleared before the null check, so a failed request still allows another attempt.
                requesting = false;
                HashMap<?, ?> map = (HashMap<?, ?>) result;
                if (map == null) {
                    return;
                }
                Utils.showToast(FindPassGetIdentifyActivity.this, (String) map.get(ApiEndpoints.messageKey));
                // The screen closes only when the status equals defaultCode; otherwise the server
                // message stays on screen for a retry.
                if ((Integer) map.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
                    finish();
                }
            }
        });
    }

    /**
     * Receives the response to task 10034; the result map is read from params[1].
     */
    @Override
    public void refresh(Object... params) {
        requesting = false;
        HashMap<?, ?> map = (HashMap<?, ?>) params[1];
        if (map == null) {
            return;
        }
        Utils.showToast(this, (String) map.get(ApiEndpoints.messageKey));
        if ((Integer) map.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
            // On success the countdown starts at 60, and sendEmptyMessage runs the first tick
            // immediately.
            countdown = 60;
            timerHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks, so the handler does not update the button after the activity is
        // destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
