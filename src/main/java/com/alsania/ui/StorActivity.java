/*
 * Hosts a single store fragment in a content frame. The fragment opens on tab index 1 when the
 * "enter_vip" extra is true, and on index 0 otherwise. It is saved and restored across recreation
 * through the fragment manager, and activity results are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.StoreShowFragment;

public class StorActivity extends BaseActivity {

    private StoreShowFragment contentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to the fragment, since the fragment, not this activity, handles
        // them.
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // After recreation, the fragment saved under "mContent" is reused, so the tab chosen at
        // launch is kept.
        if (savedInstanceState != null) {
            contentFragment = (StoreShowFragment) fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (contentFragment == null) {
            boolean enterVip = intent.getBooleanExtra("enter_vip", false);
            if (enterVip) {
                contentFragment = StoreShowFragment.newInstance(1);
            } else {
                contentFragment = StoreShowFragment.newInstance(0);
            }
        }
        // Runs on every create, including after restore, and places the fragment in the content
        // frame with the tag "store".
        fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment, "store").commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs the fragment to be attached to this manager, which the commit in
        // onCreate does.
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }
}
