/*
 * Hosts a single HomeFollowFragment created for the user id passed in the id extra. After
 * recreation, onCreate reuses the fragment saved under the mContent key, or otherwise creates a
 * new one, then places it in the container. onSaveInstanceState stores the fragment under the same
 * key, so the two keys must match. onActivityResult forwards every result to that fragment.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.HomeFollowFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtils;

/**
 * <p>Name:MyFollowActivity 我的关注页面
 */

public class MyFollowActivity extends BaseActivity {

    private Fragment currentFragment;
    private int userId;
    private FragmentManager fragmentManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        StatusBarUtils.setTransparentStatusBar(this, null);
        userId = getIntent().getIntExtra("id", 0);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            currentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (currentFragment == null) {
            // A new fragment is created only when none was restored, and its status bar is updated
            // right after creation.
            currentFragment = HomeFollowFragment.newInstance(true, userId);
            ((HomeFollowFragment) currentFragment).updateStatusBar();
        }
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_fragment_container, currentFragment)
                .commit();
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.putFragment(outState, "mContent", currentFragment);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }
}
