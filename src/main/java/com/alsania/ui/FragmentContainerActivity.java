/*
 * Generic host that shows one fragment, named by the "className" extra and given every intent
 * extra as its arguments. The fragment reference is saved under "mContent" in onSaveInstanceState
 * and looked up again in onCreate, so recreation reuses it instead of building a new one. Activity
 * results are forwarded to that fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.utils.StatusBarUtils;

/**
 * 基本的展示fragment的Activity
 */
public class FragmentContainerActivity extends BaseActivity {
	private Fragment fragment;
	private FragmentManager fragmentManager;

	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		StatusBarUtils.initStatusBar(this, null);
		fragmentManager = getSupportFragmentManager();
		// The saved fragment is looked up first, so a new instance is created only on a fresh
		// start or when none was stored.
		if (savedInstanceState != null) {
			fragment = fragmentManager.getFragment(savedInstanceState, "mContent");
		}
		if (fragment == null) {
			Bundle args = getIntent().getExtras();
			String className = getIntent().getStringExtra("className");
			fragment = Fragment.instantiate(getApplicationContext(), className, args);
		}
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putFragment records a reference that the getFragment call in onCreate resolves after
		// recreation.
		fragmentManager.putFragment(outState, "mContent", fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null) {
			// Results are passed on so the hosted fragment receives replies to activities it
			// started through this host.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
