/*
 * Hosts one chat menu fragment in the message frame and keeps the same instance across recreation.
 * onCreate takes the fragment back from the saved bundle under "mContent", the key
 * onSaveInstanceState writes, or else builds and primes a new one, then replaces the frame's
 * contents with it. onActivityResult passes results on to that fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import chat.ui.fragment.SJChatMenuFragment;

import com.elbedex.ui.R;
import com.alsania.utils.StatusBarUtils;

public class MessageActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private Fragment contentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, so they are handed to the hosted fragment; the check
        // skips this when no fragment is held yet.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtils.setStatusBar(this, 0, null);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            contentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        // A new fragment is created and primed only when the bundle held none; a restored fragment
        // is reused as it is.
        if (contentFragment == null) {

            contentFragment = SJChatMenuFragment.newInstance(true);
            ((SJChatMenuFragment) contentFragment).applyStatusBar();
            ((SJChatMenuFragment) contentFragment).refreshUsers();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.message_frame, contentFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment under the key onCreate reads; putFragment needs the fragment to be
        // attached to this manager.
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void init() {

    }

}
