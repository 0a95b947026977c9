/*
 * Phone verification-code login. sendVerifyCode asks for a code over HttpRequest; on statuscode 0
 * it runs a 60-step countdown on the handler and reports each second to the listener.
 * loginWithVerifyCode queues task 1000 with the same handler, and its non-tick messages carry the
 * result to onLoginResult. One requesting flag covers both requests. The login reuses the area
 * code saved by the last code request, and a successful login saves or passes on a password built
 * from a random seed and the code, then finishes the activity.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import chat.service.SJChatService;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.pk.dialog.DialogUtils;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 登录弹窗的手机验证码登录：发送验证码（requestCodeUrl，type 3，60 秒倒计时）并用验证码登录
 * （task 1000，与 PhoneRegFragment 同一请求）。老用户保存登录后进入 LoadingActivity，新注册用户去设置昵称。
 * 号码不是 86 区时按 "区号-号码" 发送。
 */
public class VerifyCodeHelper {

    /** Receives the seconds left after each tick; 0 when the code button may be used again. */
    public interface CountdownListener {
        void onCountdown(int secondsLeft);
    }

    private static final int TICK = 1;

    private final BaseActivity activity;
    private final CountdownListener listener;
    /**
     * A random value from 1000 to 9999, fixed for each helper; it is sent as the token and is also
     * part of the saved password.
     */
    private final int passwordSeed = new SecureRandom().nextInt(9000) + 1000;
    private boolean requesting;
    private int countdown;
    private String account;
    private String code;
    private int roomId;
    /** Area of the last code request; the login uses the same. */
    private int areaCode = 86;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message other than TICK is treated as the task 1000 result, with the response
            // map in obj.
            if (msg.what == TICK) {
                countdown--;
                listener.onCountdown(countdown);
                // Rescheduling stops at 0, so the listener sees 59 down to 0, and 0 tells it the
                // button may be used again.
                if (countdown > 0) {
                    sendEmptyMessageDelayed(TICK, 1000);
                }
            } else {
                onLoginResult((HashMap<?, ?>) msg.obj);
            }
        }
    };

    public VerifyCodeHelper(BaseActivity activity, CountdownListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private static String toAccount(String phone, int areaCode) {
        // Area 852 with "12345678" gives "852-12345678", while area 86 sends just "12345678".
        return areaCode != 86 ? areaCode + "-" + phone : phone;
    }

    /** Returns true when the code request went out. */
    public boolean sendVerifyCode(String phone, int areaCode) {
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastMessage(activity.getString(R.string.register_get_pin_num_note));
            return false;
        }
        // Returns false both while a request is pending and while the countdown runs.
        if (requesting || countdown > 0) {
            return false;
        }
        requesting = true;
        // Stored before the response arrives, so the login uses this area even if the code request
        // fails.
        this.areaCode = areaCode;
        RequestParams params = new RequestParams();
        params.putInt("type", 3);
        params.putString("mobile", toAccount(phone, areaCode));
        HttpRequest request = new HttpRequest(HttpRequest.buildUrl(ApiEndpoints.requestCodeUrl, 0), params,
                new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity);
        request.send(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object response) {
                // Cleared before the null check, so a network error still allows another request.
                requesting = false;
                JSONObject json = (JSONObject) response;
                if (json == null) {
                    Utils.showToastMessage(activity.getString(R.string.network_error));
                    return;
                }
                // Only statuscode 0 starts the countdown; the server message is shown in every
                // case.
                if (json.optInt("statuscode") == 0) {
                    countdown = 60;
                    handler.sendEmptyMessage(TICK);
                }
                Utils.showToastMessage(json.optString("message"));
            }
        });
        return true;
    }

    public void loginWithVerifyCode(String phone, String verifyCode, int roomId) {
        if (requesting) {
            return;
        }
        requesting = true;
        this.roomId = roomId;
        this.code = verifyCode;
        // Uses the area saved by sendVerifyCode, or 86 if no code was requested from this helper.
        this.account = toAccount(phone, areaCode);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("token", passwordSeed);
        params.put("pass", verifyCode);
        activity.addTask(new RequestTask(1000, params), activity, handler);
    }

    private void onLoginResult(HashMap<?, ?> result) {
        requesting = false;
        if (result == null) {
            return;
        }
        int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String msg = (String) result.get(ApiEndpoints.messageKey);
        if (status != ApiEndpoints.defaultCode) {
            // A 1122 status with a message opens the banned-account dialog; any other failure only
            // shows a toast.
            if (status == ApiEndpoints.errorCode1122 && !TextUtils.isEmpty(msg)) {
                DialogUtils.showAccountBannedDialog(activity, msg);
            } else {
                Utils.showToastMessage(msg);
            }
            return;
        }
        // A positive downroom from the server replaces the roomId given by the caller; if it is
        // missing, 0 keeps the caller's room.
        int downRoom = result.containsKey("downroom") ? (Integer) result.get("downroom") : 0;
        // For seed 4821 and code 123456 the password is "mb4821123456".
        String password = "mb" + passwordSeed + code;
        // A new registration goes to the nickname screen with the account and the built password,
        // instead of saving them here.
        if ((Integer) result.get("isnewreg") == 1) {
            Intent intent = new Intent(activity, NickNamAfterRegisterActivity.class);
            intent.putExtra("roomid", downRoom > 0 ? downRoom : roomId);
            intent.putExtra("account", account);
            intent.putExtra("password", password);
            intent.putExtra("registerType", "mobile");
            activity.startActivity(intent);
        } else {
            LoginPrefs prefs = LoginPrefs.getInstance();
            // Stores the account and the built password under type 0 and marks type 0 as the login
            // type.
            prefs.setLoginType(0);
            prefs.saveAccountByType(0, account, password);
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.putExtra("roomid", downRoom > 0 ? downRoom : roomId);
            activity.startActivity(intent);
            // The session-expired flag is cleared before the chat service is started.
            ShowSelfApp.setSessionExpired(false);
            activity.startService(new Intent(activity, SJChatService.class));
        }
        // Both success branches finish the host activity.
        activity.finish();
    }
}
