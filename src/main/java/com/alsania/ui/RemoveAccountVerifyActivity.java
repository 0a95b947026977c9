/*
 * Confirms account deletion with an SMS code. requestVerifyCode posts the phone number, prefixed
 * by a chosen area code when needed. On status 0 it disables the code button and runs a 60-second
 * VerifyCountDownTimer, which relabels the button each second and restores it on finish.
 * submitAccountRemoval then sends the phone and code to a deletion URL built from the stored user
 * id, and logs out on status 0. One requesting flag keeps the two requests from overlapping, and
 * the area picker's result sets the selectedArea that both request builders read.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.ImmersiveEditDialogBinding;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoveAccountVerifyActivity extends BaseActivity<ViewDataBinding> {

    /**
     * Message id and remaining seconds for the handler-driven countdown; the code button's
     * countdown after an SMS request runs on verifyTimer instead.
     */
    private int countdownWhat = 1;
    private int countdownSeconds;

    private CountryAreaInfo selectedArea;

    /**
     * True from sending either request until its callback runs; while it is true, new code
     * requests and submissions are ignored.
     */
    private boolean requesting;

    private ImmersiveEditDialogBinding binding;

    /**
     * A countdown message decrements countdownSeconds, redraws through updateVerifyButton and
     * reposts itself one second later while seconds remain; for example, 3 redraws at 2, 1 and 0
     * and then stops. Any other message is forwarded to refresh with what, obj and arg1.
     * Exceptions are printed so a bad message does not end handling.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            try {
                if (msg.what == countdownWhat) {
                    countdownSeconds--;
                    updateVerifyButton();
                    if (countdownSeconds > 0) {
                        sendEmptyMessageDelayed(countdownWhat, 1000);
                    }
                } else {
                    refresh(msg.what, msg.obj, msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private LoginResultInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.remove_account_verify_layout);
        StatusBarUtils.initImmersive(this, null);
        StatusBarUtils.setStatusBarColor(this, binding.statusBar, R.color.WhiteColor, true);
        // Read before init, which uses it to prefill the phone field.
        presetPhone = getIntent().getStringExtra("phoneNum");
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the binding after the activity
        // is destroyed.
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        super.onDestroy();
    }

    private String presetPhone;

    @Override
    public void init() {
        userInfo = AppPreferences.getLoginInfo();

        ((TextView)findViewById(R.id.tv_nav_title)).setText("账号注销");
        findViewById(R.id.btn_title_relative).setBackgroundColor(Color.WHITE);
        findViewById(R.id.btn_nav_left).setOnClickListener(v -> {
            onBackClicked(v);
        });

        // Only numbers longer than 10 characters are prefilled and locked, such as an 11-digit
        // mobile number; shorter or empty values leave the field editable.
        if (!TextUtils.isEmpty(presetPhone) && presetPhone.length() > 10) {
            binding.firstInput.setText(presetPhone);
            binding.firstInput.setFocusable(false);
        }

        // actionText requests the code, saveText opens the area picker and labelText submits the
        // deletion.
        binding.actionText.setOnClickListener(view -> {
            onGetCodeClicked(view);
        });
        binding.saveText.setOnClickListener(view -> {
            onAreaClicked(view);
        });
        binding.labelText.setOnClickListener(view -> {
            onNextClicked(view);
        });
    }

    @NonNull
    private HttpRequest buildSmsRequest(String phone, String url) {
        RequestParams requestParams = new RequestParams();
        // Area 86 or no chosen area sends the bare number; any other area is joined with a dash,
        // so area 44 and 5551234 give "44-5551234".
        if (selectedArea != null && selectedArea.getArea() != 86) {
            requestParams.putString("phone", selectedArea.getArea() + "-" + phone);
        } else {
            requestParams.putString("phone", phone);
        }
        requestParams.putInt("source", 1);
        requestParams.putInt("type", 3);
        requestParams.putInt("uid", userInfo.getUserId());
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_HASH_MAP_TYPE);
        return new HttpRequest(url, requestParams, responseParser, this);
    }

    @NonNull
    private HttpRequest buildVerifyRequest(String phone, String verifyCode, String url) {
        RequestParams requestParams = new RequestParams();
        if (selectedArea != null && selectedArea.getArea() != 86) {
            requestParams.putString("phone", selectedArea.getArea() + "-" + phone);
        } else {
            requestParams.putString("phone", phone);
        }
        requestParams.putString("code", verifyCode);
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        return new HttpRequest(url, requestParams, responseParser, this);
    }

    private void requestVerifyCode() {
        String phoneNum = binding.firstInput.getText().toString();
        // Empty input shows a toast and sends nothing; unlike submitAccountRemoval, this path does
        // not trim the number.
        if (TextUtils.isEmpty(phoneNum)) {
            Utils.showToast(R.string.remove_account_phone_type_in);
            return;
        }
        if (!requesting) {
            String url = HttpRequest.buildUrl(ApiEndpoints.deleteAccountSmsUrl, 1);
            HttpRequest httpRequest = buildSmsRequest(phoneNum, url);
            // Set before sending so a second tap while waiting is ignored.
            requesting = true;
            httpRequest.send((request, returnValue) -> {
                onVerifyCodeResult(request, returnValue);
            });
        }
    }

    private void onVerifyCodeResult(HttpRequest request, Object returnData) {
        // Cleared first so that a null response still allows another try.
        requesting = false;
        HashMap<?, ?> map = (HashMap<?, ?>) returnData;
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == 0) {
                binding.actionText.setBackgroundResource(R.drawable.remove_account_verify_code_negative_bg);
                binding.actionText.setText("60s");
                binding.actionText.setEnabled(false);
                binding.actionText.setTextColor(Color.parseColor("#888888"));

                // onFinish nulls this field, so after a full countdown the next successful request
                // builds a fresh timer.
                if (verifyTimer == null) {
                    verifyTimer = new VerifyCountDownTimer(60000L, 1000);
                }
                verifyTimer.start();
                Utils.showToast("验证码已发送");
            } else {
                Utils.showToast(message);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 事件响应
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void onBackClicked(View view) {
        finish();
    }

    private void onGetCodeClicked(View view) {
        requestVerifyCode();
    }

    private void onAreaClicked(View view) {
        // The choice comes back through onActivityResult under requestCode111.
        Intent intent = new Intent(ShowSelfApp.getContext(), ChooseAreaActivity.class);
        startActivityForResult(intent, ApiEndpoints.requestCode111);
    }

    private void onNextClicked(View view) {
        submitAccountRemoval();
    }

    private void submitAccountRemoval() {
        // The whole submission is ignored while another request is in flight; both inputs are
        // trimmed before the empty check.
        if (!requesting) {
            String phoneNum = binding.firstInput.getText().toString().trim();
            String verifyCode = binding.secondInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
                Utils.showMessage("手机号或者验证码不能为空");
                return;
            }

            // deleteAccountUrl is a format string filled with the stored user id.
            String url = HttpRequest.buildUrl(String.format(ApiEndpoints.deleteAccountUrl, userInfo.getUserId()), 1);
            HttpRequest httpRequest = buildVerifyRequest(phoneNum, verifyCode, url);

            requesting = true;
            httpRequest.send(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request, Object returnData) {
                    // The flag is cleared before parsing; a null JSON result shows nothing.
                    requesting = false;
                    JSONObject jsonObject = (JSONObject) returnData;
                    if (jsonObject != null) {
                        int status = jsonObject.optInt(ApiEndpoints.statusCodeKey);
                        String message = jsonObject.optString(ApiEndpoints.messageKey);
                        if (status == 0) {
                            // On status 0 a message is shown and Utils.logout runs; any other
                            // status shows the server's message.
                            Utils.showMessage("账号已注销，您已退出!");
                            Utils.logout();
                        } else {
                            Utils.showMessage(message);
                        }
                    }
                }
            });
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 交互UI，验证码按钮
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private VerifyCountDownTimer verifyTimer;

    /**
     * Relabels the code button with the whole seconds left and re-enables it when time runs out.
     */
    private class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Kept so onTick can turn the remaining milliseconds into a count of intervals.
            tickIntervalMs = countDownInterval;
        }

        private long tickIntervalMs;

        @Override
        public void onFinish() {
            // Cleared so that requestVerifyCode creates a new timer next time.
            verifyTimer = null;
            binding.actionText.setBackgroundResource(R.drawable.remove_account_verify_code_positive_bg);
            binding.actionText.setTextColor(Color.WHITE);
            binding.actionText.setText(R.string.remove_account_get_verify_code);
            binding.actionText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 59400 ms with a 1000 ms interval shows "59s".
            long sec = millisUntilFinished / tickIntervalMs;
            if (sec >= 0) {
                binding.actionText.setText(sec + "s");
            }
        }
    }

    /**
     * Above zero it shows grey "重新获取（Ns）" text; at zero it restores dark text and the
     * register_pin_button label.
     */
    protected void updateVerifyButton() {
        if (countdownSeconds > 0) {
            binding.actionText
                    .setTextColor(Color.parseColor("#bfbfbf"));
            binding.actionText.setText("重新获取（"
                    + countdownSeconds + "s）");
        } else {
            binding.actionText
                    .setTextColor(Color.parseColor("#202020"));
            binding.actionText.setText(getString(R.string.register_pin_button));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An area is accepted only when the result code equals ApiEndpoints.requestCode112.
        if (requestCode == ApiEndpoints.requestCode111 && resultCode == ApiEndpoints.requestCode112) {
            // Read from the "chooseAreaInfo" extra; anything that is not a CountryAreaInfo leaves
            // the current area unchanged.
            Serializable s = data.getSerializableExtra("chooseAreaInfo");
            if (s instanceof CountryAreaInfo) {
                selectedArea = ((CountryAreaInfo) s);
                // The label is a plus sign, the area number, three spaces and the area name.
                binding.saveText.setText("+" + selectedArea.getArea() + "   " + selectedArea.getAreaName());
                // Focus moves to the phone field only when it is still empty.
                if (TextUtils.isEmpty(binding.firstInput.getText().toString())) {
                    binding.firstInput.requestFocus();
                }
            }
        }
    }
}
