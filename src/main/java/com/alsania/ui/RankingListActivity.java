/*
 * Hosts a single RankingListFragment over the whole window. After recreation, onCreate reuses the
 * fragment saved under "mContent"; otherwise it creates a new one. Either way it replaces the
 * content view with that fragment, and onSaveInstanceState stores the fragment under the same key.
 * Activity results are passed on to the fragment, and init tints the status bar view once the
 * fragment's layout exists.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.RankingListFragment;
import com.alsania.utils.StatusBarUtils;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private Fragment contentFragment;
    @Override
    public void init() {
        // findViewById searches the whole window, so it reaches the status bar view inside the
        // fragment's layout.
        StatusBarUtils.setStatusBarColorWithView(this, findViewById(R.id.status_bar), R.color.ranking_list_tab_refresh_color, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(contentFragment != null){
            // Forwards results of activities started from here; contentFragment is null only
            // before onCreate has run.
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder content view; the transaction below replaces android.R.id.content, so the
        // fragment supplies the actual layout.
        setContentView(new RelativeLayout(this));
        StatusBarUtils.setStatusBarTransparent(this, null);
        fragmentManager =getSupportFragmentManager();
        if (savedInstanceState != null){
            contentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (contentFragment == null){
            contentFragment = new RankingListFragment();
        }
        fragmentManager.beginTransaction().replace(android.R.id.content, contentFragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment view exists once onStart has run the pending transaction.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void refresh(Object... params) {

    }
}
