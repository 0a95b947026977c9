/*
 * Hosts the screen shown after a live broadcast ends and reports share results. onCreate reads
 * "isMaster" from the intent extras to choose a fragment tag and a share type (2 for master, 5
 * otherwise) and then calls init, which attaches an existing fragment with that tag or, for the
 * master tag only, adds a new LiveStopMasterFragment. Share callbacks from onActivityResult and
 * onNewIntent go to ShareResultHandler. requestShareResult posts the type, shareSource and content
 * fields with the user id and a timestamp in seconds, and passes the parsed reply to
 * onShareResult.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.domain.SharedResultParse;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.fragment.LiveStopMasterFragment;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.AppPreferences;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.HashMap;

public class LiveStopActivity extends  BaseActivity {
	private String fragmentTag = null;
	/**
	 * type is set in onCreate; content and shareSource are public and must be set before
	 * requestShareResult reads them.
	 */
	public int type;
	public String content;
	public int shareSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_live);
		Intent intent = getIntent();
		// With no intent the method returns before init, so no fragment is added.
		if (intent == null) return;
		boolean isMaster = intent.getExtras().getBoolean("isMaster");
		if (isMaster){
			fragmentTag = "master";
			type = 2;
		}else {
			fragmentTag = "audience";
			type = 5;
		}
		init();
	}

	@Override
	public void init() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A fragment already present under the tag is detached here and attached again below in
		// the same transaction.
		if (!TextUtils.isEmpty(fragmentTag)){
			Fragment f = fragmentManager.findFragmentByTag(fragmentTag);
			if (f != null){
				transaction.detach(f);
			}
		}
		Fragment f = fragmentManager.findFragmentByTag(fragmentTag);
		if (f == null){
			// Only a tag ending in "master" gets a new fragment; for "audience" nothing is added.
			if (fragmentTag.endsWith("master")){
				transaction.add(R.id.fl_stop_content, new LiveStopMasterFragment());
			}
		}else{
			transaction.attach(f);
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareResultHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ShareResultHandler.onNewIntent(intent);
	}

	@Override
	public void refresh(Object... params) {

	}
	public void requestShareResult(){
		int userId = AppPreferences.loadLoginInfo(this).getUserId();
		// Milliseconds divided by 1000 give whole seconds, e.g. 1234567 ms gives 1234, which is
		// sent as the string "dateline".
		long time = System.currentTimeMillis()/1000;
		RequestParams params = new RequestParams();
		String sKey = HttpRequest.buildUrl("v2/share/shareResult", 1);
		params.putInt("uid", userId);
		// The logged-in user's id is sent both as the user and as the anchor.
		params.putInt("anchorUid", userId);
		params.putInt("type", type);
		params.putInt("shareSource", shareSource);
		params.putString("content", content);
		params.putString("dateline", time +"");
		SharedResultParse dataParse = new SharedResultParse();
		HttpRequest request=new HttpRequest(sKey,params, dataParse,this);
		request.start(new OnRequestFinishListener() {

			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> dictionary = (HashMap<Object, Object>) result;
				onShareResult(dictionary);
			}

		});
	}
	private void onShareResult(HashMap<Object, Object> dic){
		if (dic == null)
			return;
		int statusCode = (Integer) dic.get(ApiEndpoints.statusCodeKey);
		String message = (String) dic.get(ApiEndpoints.messageKey);
		// Only status 0 is looked at; a missing shareData ends the handling.
		if (statusCode == 0) {
			ShareData shareData = (ShareData) dic.get("shareData");
			if (shareData == null)
				return;
			String s = "---shareData---->>"+shareData.isSuccess();
		}
	}
}
