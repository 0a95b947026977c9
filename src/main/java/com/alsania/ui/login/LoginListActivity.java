/*
 * Hosts LoginListFragment in its container and hands it the launching intent's extras unchanged,
 * together with false; the screen's logic lives in that fragment, and refresh does nothing.
 */
package com.alsania.ui.login;

import android.os.Bundle;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;

/**
 * 登录页：承载普通登录页 LoginListFragment。启动时的参数（roomid、isShowBack、accountLoginType、
 * errorCode、errorMsg、showBannedDialog）原样交给 fragment。
 */
public class LoginListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_list);
        init();
    }

    @Override
    public void init() {
        // getExtras returns null when the intent carries no extras, and null is then passed on as
        // it is.
        Bundle args = getIntent().getExtras();
        getFragmentManager().beginTransaction()
                .replace(R.id.login_list_container, LoginListFragment.newInstance(args, false))
                .commitAllowingStateLoss();
    }

    @Override
    public void refresh(Object... params) {
    }
}
