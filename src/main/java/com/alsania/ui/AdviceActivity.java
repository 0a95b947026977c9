/*
 * Collects a non-empty advice text and an optional contact string and posts them, with the "type"
 * extra, to the PHP advice endpoint. onClick trims and checks the text, then submit sends it. A
 * submitting flag drops further taps until the server answers. A status of 0 shows the sent toast
 * and closes the page. Any other status shows the server's message and leaves the text in place
 * for another try.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.Utils;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the user's advice (with a way to reach them) sent to the server; "type" 1 is feedback on
 * the app. The page closes once the server took it.
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentEdit;
	private EditText contactEdit;
	private int type;
	/**
	 * True from the moment a request is sent until its response arrives; while it is set, submit
	 * returns at once, so repeated taps send only one request.
	 */
	private boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		init();
	}

	@Override
	public void init() {
		// Defaults to 1 when the caller passes no type.
		type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.advice_title);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.btn_advice_submit).setOnClickListener(this);
		contentEdit = findViewById(R.id.et_advice_content);
		contactEdit = findViewById(R.id.et_advice_contact);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left) {
			finish();
		} else if (v.getId() == R.id.btn_advice_submit) {
			String content = contentEdit.getText().toString().trim();
			// Only the advice text is required; an empty contact field is sent as an empty string.
			if (TextUtils.isEmpty(content)) {
				Utils.showToast(this, getString(R.string.advice_empty));
			} else {
				submit(content, contactEdit.getText().toString().trim());
			}
		}
	}

	private void submit(String content, String contact) {
		if (submitting) {
			return;
		}
		submitting = true;
		Map<String, Object> params = new HashMap<>();
		params.put("type", type);
		params.put("content", content);
		params.put("contact", contact);
		ApiClient.phpPost("/serv_add_advice.php", params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int statusCode, String message, BaseResponse response) {
				// Cleared before the status check, so a failed send can be retried with the same
				// button.
				submitting = false;
				if (statusCode == 0) {
					Utils.showToast(AdviceActivity.this, getString(R.string.advice_sent));
					finish();
				} else {
					Utils.showToast(AdviceActivity.this, message);
				}
			}
		});
	}
}
