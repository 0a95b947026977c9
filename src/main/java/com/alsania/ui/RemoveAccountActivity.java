/*
 * Presents the account-removal notice and makes the next step depend on an acknowledgement toggle.
 * Tapping the read-state row flips hasRead, swaps the indicator drawable and restyles the remove
 * button through updateRemoveButton. The remove button opens RemoveAccountVerifyActivity with the
 * stored login's mobile number, but only while hasRead is true; otherwise the tap does nothing.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.PopupDialog;

public class RemoveAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts false, so remove taps are ignored until the read-state row has been tapped an odd
     * number of times.
     */
    private boolean hasRead;

    private Button navLeftButton;
    private TextView navTitle;

    private RelativeLayout titleBar;

    private LinearLayout readStateLayout;
    private View readStateIndicator;
    private TextView removeButton;

    private LoginResultInfo userInfo;

    private PopupDialog confirmDialog;

    private ImmersiveStatusBar statusBar;


    @Override
    public void init() {
        // Loaded once here; its mobile number is what the verify screen receives.
        userInfo = AppPreferences.getLoginInfo();
        titleBar = (RelativeLayout) findViewById(R.id.btn_title_relative);
        titleBar.setBackgroundColor(Color.WHITE);
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(this);

        statusBar = findViewById(R.id.status_bar);

        navTitle = (TextView) findViewById(R.id.tv_nav_title);
        navTitle.setText(R.string.remove_account);

        readStateLayout = findViewById(R.id.ll_read_state);
        readStateLayout.setOnClickListener(this);

        readStateIndicator = findViewById(R.id.view_read_state);
        removeButton = findViewById(R.id.tv_remove_account);
        removeButton.setOnClickListener(this);
    }

    /**
     * Shows the positive drawable with white text when acknowledged, and the negative drawable
     * with grey text otherwise.
     */
    private void updateRemoveButton() {
        if (removeButton != null) {
            if (hasRead) {
                removeButton.setBackgroundResource(R.drawable.remove_account_positive_bg);
                removeButton.setTextColor(Color.WHITE);
            } else {
                removeButton.setBackgroundResource(R.drawable.remove_account_negative_bg);
                removeButton.setTextColor(Color.parseColor("#b1b1b1"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
        // Immersive mode is set up before init, while the status-bar color call must come after
        // init because statusBar is looked up there.
        StatusBarUtils.initImmersive(this, null);
        init();
        StatusBarUtils.setStatusBarColor(this, statusBar,
                R.color.WhiteColor, true);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.rl_reg_phone_tag:
                intent = new Intent(RemoveAccountActivity.this, ChooseAreaActivity.class);
                startActivityForResult(intent, ApiEndpoints.requestCode111);
                break;
            case R.id.tv_abandon:
                confirmDialog.dismiss();
                break;
            case R.id.ll_read_state:
                // Each tap toggles the flag, so two taps return to the unread indicator and the
                // greyed button.
                hasRead = !hasRead;
                if (hasRead) {
                    readStateIndicator.setBackgroundResource(R.drawable.remove_account_has_read);
                } else {
                    readStateIndicator.setBackgroundResource(R.drawable.remove_account_not_read);
                }
                updateRemoveButton();
                break;
            case R.id.tv_remove_account:
                if (hasRead) {
                    // "phoneNum" is the key the verify screen reads to prefill its phone field.
                    Intent removeIntent = new Intent(this, RemoveAccountVerifyActivity.class);
                    removeIntent.putExtra("phoneNum", userInfo.getMobile());
                    startActivity(removeIntent);
                }
                break;
        }
    }
}
