/*
 * Hosts a single army screen fragment inside fl_fragment_container. When the activity is
 * recreated, onCreate reuses the fragment saved under the key "mContent"; otherwise it builds a
 * new ArmyFragment. onSaveInstanceState stores the fragment under that same key, so the restore
 * path can find it. Activity results are passed on to that fragment, and init only tints the
 * status bar.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.fragment.ArmyFragment;
import com.alsania.utils.StatusBarUtils;

public class ArmyActivity extends BaseActivity{

    private FragmentManager fragmentManager;
    private Fragment contentFragment;

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void init() {
        StatusBarUtils.setStatusBarColor(this,findViewById(R.id.status_bar), R.color.ranking_list_tab_refresh_color,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result the activity receives is also handed to the hosted fragment, so the
        // fragment can react to it.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_alyout);
        StatusBarUtils.setStatusBar(this,null);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            contentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (contentFragment==null){
            // The arguments false, 0 and EnterType.UNKNOWN are used only when no saved fragment
            // was restored.
            contentFragment = ArmyFragment.newInstance(false, 0, EnterType.UNKNOWN);
        }
        fragmentManager.beginTransaction().replace(R.id.fl_fragment_container,contentFragment).commit();
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }
}
