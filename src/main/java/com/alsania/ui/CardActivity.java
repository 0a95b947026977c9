/*
 * Hosts a single profile-card fragment. If the intent's id extra equals the logged-in user's id,
 * it shows CardOwnFragment with the extras plus showBack set to true. Otherwise it builds
 * CardOtherFragment from the same extras. A fragment restored from saved state under "mContent" is
 * reused instead, onSaveInstanceState stores the current fragment under that key, and activity
 * results are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.CardOwnFragment;
import com.alsania.ui.activity.CardOtherFragment;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;

public class CardActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private BaseFragment contentFragment;
    private LoginResultInfo loginInfo;

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling; when no fragment is set, nothing more happens.
        Fragment fragment = contentFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        StatusBarUtils.setTransparent(this, 0, null);
        fragmentManager = getSupportFragmentManager();
        loginInfo = AppPreferences.loadLoginInfo(this);
        // Restoring first lets the branches below keep the existing fragment rather than create a
        // second one.
        if (savedInstanceState != null) {
            contentFragment = (BaseFragment) fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (getIntent().getExtras() != null) {
            // getInt gives 0 when id is absent, so such an intent goes to the other-user branch
            // unless the logged-in id is also 0.
            if (getIntent().getExtras().getInt("id") == loginInfo.getUserId()) {
                if (contentFragment == null) {
                    contentFragment = new CardOwnFragment();
                    Bundle bundle = getIntent().getExtras();
                    bundle.putBoolean("showBack", true);
                    contentFragment.setArguments(bundle);
                }
            } else {
                if (contentFragment == null) {
                    contentFragment = CardOtherFragment.newInstance(getIntent().getExtras());
                }
            }
        }
        // Runs on every create, so a restored fragment is also reattached in the container.
        fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void init() {

    }
}
