/*
 * Sets, checks or clears the four-digit juvenile-mode password. Each keystroke repaints the dot
 * row, and a full entry goes to onEntered, which picks the flow from clearTimeLimit and the saved
 * spvswitch flag. Turning the mode on takes two matching entries: the password is stored under a
 * per-user key, and saveSwitch flips the flag both locally and on the server. Turning it off, or
 * clearing the time limit, takes one entry that matches the stored value. EventBus events then
 * tell JuvenileHallActivity to restart its timer or to finish.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.juvenile.JuvenilePasswordDotView;
import com.alsania.ui.juvenile.dialog.JuvenileEvent;
import com.alsania.ui.juvenile.dialog.JuvenilePrefs;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 青少年模式密码（4 位数字）。未开启时：输入并再次确认密码后开启，进入 JuvenileHallActivity。
 * 已开启时：验证密码后关闭并回到首页；带 clearTimeLimit 时验证后只把当日时长清零并重新计时。
 * 密码按 uid 存在 "juvenile" 偏好里。
 */
public class JuvenileChangePasswordActivity extends BaseActivity {

    /**
     * Sets the number of dots and the entry length at which onEntered runs.
     */
    private static final int LENGTH = 4;

    private final JuvenilePasswordDotView[] dots = new JuvenilePasswordDotView[LENGTH];
    private EditText passwordEdit;
    private TextView promptView;
    /**
     * Comes from the intent extra. When true, every entry is checked against the stored password
     * whatever the switch is, and a match only resets the day's minutes.
     */
    private boolean clearTimeLimit;
    /** First entry while setting a new password; null until it is typed. */
    private String firstEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_password);
        clearTimeLimit = getIntent().getBooleanExtra("clearTimeLimit", false);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.juvenile_password_back).setOnClickListener(v -> finish());
        promptView = (TextView) findViewById(R.id.tv_juvenile_password_prompt);
        dots[0] = (JuvenilePasswordDotView) findViewById(R.id.juvenile_password_dot1);
        dots[1] = (JuvenilePasswordDotView) findViewById(R.id.juvenile_password_dot2);
        dots[2] = (JuvenilePasswordDotView) findViewById(R.id.juvenile_password_dot3);
        dots[3] = (JuvenilePasswordDotView) findViewById(R.id.juvenile_password_dot4);
        passwordEdit = (EditText) findViewById(R.id.et_juvenile_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dots before the current length are filled and the rest are cleared; with two
                // characters typed, dots 0 and 1 are filled and dots 2 and 3 are empty.
                for (int i = 0; i < LENGTH; i++) {
                    if (i < s.length()) {
                        dots[i].drawCircle();
                    } else {
                        dots[i].deleteCircle();
                    }
                }
                // onEntered empties the field, which runs this watcher again at length 0 and
                // clears every dot for the next try.
                if (s.length() == LENGTH) {
                    onEntered(s.toString());
                }
            }
        });
        // The prompt follows the current switch: an input prompt when the mode is on, a set prompt
        // when it is off.
        promptView.setText(isOn() ? R.string.juvenile_pwd_input : R.string.juvenile_pwd_set);
    }

    private boolean isOn() {
        // The flag is read from the saved login info on every call, so it sees a change made by
        // saveSwitch earlier.
        return AppPreferences.loadLoginInfo(this).getSpvswitch() == 1;
    }

    private SharedPreferences prefs() {
        return getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
    }

    private String passwordKey() {
        // The key holds the user id, so each account on the device keeps its own password; user
        // 123 gives "juvenile_password_123".
        return "juvenile_password_" + AppPreferences.loadLoginInfo(this).getUserId();
    }

    private void onEntered(String password) {
        // The field is cleared before checking, so a wrong or mismatched entry leaves it empty for
        // the next attempt.
        passwordEdit.setText("");
        if (clearTimeLimit || isOn()) {
            // If no password is stored, the lookup returns null and equals(null) is false, so
            // every entry is rejected.
            if (!password.equals(prefs().getString(passwordKey(), null))) {
                Utils.showToast(this, getString(R.string.juvenile_pwd_wrong));
                return;
            }
            if (clearTimeLimit) {
                // Zeroes the day's counted minutes, then START_TIMER makes the hall start its
                // minute ticks again.
                JuvenilePrefs.resetPeriod(AppPreferences.loadLoginInfo(this).getUserId());
                EventBus.getDefault().post(new JuvenileEvent(JuvenileEvent.EventType.START_TIMER));
            } else {
                // Switches the mode off, closes the hall through FINISH_ACTIVITY, and returns to
                // the home screen.
                saveSwitch(0);
                EventBus.getDefault().post(new JuvenileEvent(JuvenileEvent.EventType.FINISH_ACTIVITY));
                HomeActivity.start(this, null, 0, null);
            }
            finish();
        } else if (firstEntry == null) {
            // First of the two entries needed to set a password; the prompt now asks for
            // confirmation.
            firstEntry = password;
            promptView.setText(R.string.juvenile_pwd_confirm);
        } else if (!firstEntry.equals(password)) {
            // A mismatch restarts setup from the first entry, not from the confirmation.
            firstEntry = null;
            promptView.setText(R.string.juvenile_pwd_set);
            Utils.showToast(this, getString(R.string.juvenile_pwd_differ));
        } else {
            // commit writes synchronously, so the password is stored before the switch flips and
            // the hall opens.
            prefs().edit().putString(passwordKey(), password).commit();
            saveSwitch(1);
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            // These flags clear the existing task, so the hall becomes the only screen in the back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void saveSwitch(int value) {
        LoginResultInfo info = AppPreferences.loadLoginInfo(this);
        info.setSpvswitch(value);
        AppPreferences.saveLoginInfo(this, info);
        // the backend keeps the switch and answers it back at each login
        HashMap<Object, Object> param = new HashMap<>();
        param.put("field", "spvswitch");
        param.put("spvswitch", String.valueOf(value));
        // Queues task 20031 with the field name and the new value as a string.
        addTask(new RequestTask(20031, param), getApplicationContext());
    }
}
