/*
 * Settings page with two entries. The first opens the privacy policy in HtmlDisplayActivity from
 * the portal web address. The second opens the system app-details screen for this package, where
 * permissions are managed. init binds the back button and both rows to onClick, which branches on
 * the view id.
 */
package com.alsania.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.PortalConfig;

/**
 * 隐私设置: the privacy policy, and the system page where the app's permissions are granted or taken
 * back.
 */
public class PrivacySetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_set);
		init();
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.privacy_set_title);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.privacy_set_policy).setOnClickListener(this);
		findViewById(R.id.privacy_set_permission).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left) {
			finish();
		} else if (v.getId() == R.id.privacy_set_policy) {
			Intent intent = new Intent(this, HtmlDisplayActivity.class);
			intent.putExtra("title", getString(R.string.privacy_set_policy));
			intent.putExtra("currentType", 2);
			// The policy address is PortalConfig.webUrl followed by "/privacyPolicy"; currentType
			// 2 is passed to HtmlDisplayActivity as is.
			intent.putExtra("url", PortalConfig.webUrl + "/privacyPolicy");
			startActivity(intent);
		} else if (v.getId() == R.id.privacy_set_permission) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// A "package" URI with this app's package name makes the settings app open this app's
			// own details page.
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}
}
