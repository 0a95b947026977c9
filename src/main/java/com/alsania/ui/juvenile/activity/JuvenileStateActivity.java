/*
 * Shows whether juvenile mode is on, read from the saved login info, and opens the password screen
 * for both turning it on and turning it off; that screen decides which to do from the same flag.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;

/**
 * 青少年模式状态：显示是否已开启，按钮转到密码页，开启时设置密码，关闭时验证密码。
 */
public class JuvenileStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView stateView;
    private TextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_state);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.juvenile_state_back).setOnClickListener(this);
        stateView = (TextView) findViewById(R.id.tv_juvenile_state);
        actionView = (TextView) findViewById(R.id.tv_juvenile_state_action);
        actionView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so the labels update when the user comes back
        // from the password screen after changing the switch.
        boolean on = AppPreferences.loadLoginInfo(this).getSpvswitch() == 1;
        stateView.setText(on ? R.string.juvenile_state_on : R.string.juvenile_state_off);
        actionView.setText(on ? R.string.juvenile_state_close : R.string.juvenile_state_open);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.juvenile_state_back) {
            finish();
        } else {
            // No extra is passed; JuvenileChangePasswordActivity chooses between set and verify
            // from the switch.
            startActivity(new Intent(this, JuvenileChangePasswordActivity.class));
        }
    }
}
