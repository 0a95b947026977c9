package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/** Guards (wards) of the user in the "id" extra, as the backend lists them. */
public class WardMoreActivity extends BaseActivity {
	private ArrayAdapter<String> adapter;
	private int targetUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ward_more_layout);
		targetUid = getIntent().getIntExtra("id", 0);
		init();
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.f1_ward_title);
		findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_more_list)).setAdapter(adapter);
		request();
	}

	@Override
	public void refresh(Object... params) {
	}

	private void request() {
		RequestParams httpParams = new RequestParams();
		httpParams.putInt("fuid", targetUid);
		String url = HttpRequest.getUrl(ApiEndpoints.getWardListUrl, 0);
		new HttpRequest(url, httpParams, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this)
				.execute(new OnRequestFinishListener() {
					@Override
					public void onRequestFinish(HttpRequest request, Object result) {
						JSONObject data = result == null ? null : ((JSONObject) result).optJSONObject(ResponseParser.DATA_KEY);
						JSONArray list = data == null ? null : data.optJSONArray("wards");
						adapter.clear();
						for (int i = 0; list != null && i < list.length(); i++) {
							JSONObject o = list.optJSONObject(i);
							adapter.add(o.optString("name") + "  " + o.optInt("days") + "天");
						}
					}
				});
	}
}
