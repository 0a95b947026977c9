/*
 * Hosts two login pages in one container, code login and password login, switched by two tabs.
 * init builds both fragments once from the accountLoginType and isOneKeyLoginPage extras and shows
 * the code page first. show replaces the container's content, marks only the matching tab as
 * selected, and records the page in currentFragment. onActivityResult passes results on to that
 * recorded page.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.ui.fragments.PhoneRegPassWordFragment;

/**
 * 手机号登录：验证码登录（PhoneRegFragment）与密码登录（PhoneRegPassWordFragment）两页。
 * 参数 accountLoginType、isOneKeyLoginPage 交给两页。
 */
public class PhoneRegActivity extends BaseActivity implements View.OnClickListener {

    private TextView codeTab;
    private TextView passwordTab;
    private Fragment codeFragment;
    private Fragment passwordFragment;
    /**
     * The page now in the container; activity results are handed only to it.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_reg);
        init();
    }

    @Override
    public void init() {
        String loginType = getIntent().getStringExtra("accountLoginType");
        boolean oneKey = getIntent().getBooleanExtra("isOneKeyLoginPage", false);
        // Both fragments are created once and reused, so switching tabs brings back the same
        // fragment instance rather than a new one.
        codeFragment = new PhoneRegFragment(loginType, oneKey);
        passwordFragment = new PhoneRegPassWordFragment(loginType, oneKey);
        findViewById(R.id.phone_reg_back).setOnClickListener(this);
        codeTab = (TextView) findViewById(R.id.phone_reg_tab_code);
        passwordTab = (TextView) findViewById(R.id.phone_reg_tab_password);
        codeTab.setOnClickListener(this);
        passwordTab.setOnClickListener(this);
        // The code page is the default; init must run before any tab click, because show reads
        // both tab views.
        show(codeFragment);
    }

    private void show(Fragment fragment) {
        currentFragment = fragment;
        codeTab.setSelected(fragment == codeFragment);
        passwordTab.setSelected(fragment == passwordFragment);
        // commitAllowingStateLoss lets a switch go through even after the activity state was
        // saved, at the risk of that switch not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.phone_reg_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_reg_back) {
            finish();
        } else if (id == R.id.phone_reg_tab_code) {
            show(codeFragment);
        } else if (id == R.id.phone_reg_tab_password) {
            show(passwordFragment);
        }
    }

    /** The fragments start ChooseAreaActivity through this activity; the area comes back to the page shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null only if a result arrived before init ran show; in that case the result is only
        // given to super.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
