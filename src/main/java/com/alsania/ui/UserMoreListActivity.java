/*
 * Base class for screens that show a list about the user in "id" as plain text rows. Subclasses
 * supply four things: the title resource, the request path, the key of the array inside the
 * reply's data object, and the text for one array item. init sets the title and back button,
 * creates an adapter with no rows, and calls request. request posts the uid as "fuid" and, on
 * reply, replaces all rows with one per array item.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list about the user in the "id" extra, as the backend lists it: the VIP, ward and manager
 * "more" screens differ only in their title, address, list key and row text.
 */
public abstract class UserMoreListActivity extends BaseActivity {
	private ArrayAdapter<String> adapter;
	/**
	 * Protected so subclasses can build their path from it; 0 when the "id" extra is absent.
	 */
	protected int targetUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_more_list_layout);
		// Read before init, because init calls request and request calls path(), which may use
		// targetUid.
		targetUid = getIntent().getIntExtra("id", 0);
		init();
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_nav_title)).setText(titleRes());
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
		// Host type 0, so each path is relative to the PHP host.
		String url = HttpRequest.getUrl(path(), 0);
		new HttpRequest(url, httpParams, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this)
				.execute(new OnRequestFinishListener() {
					@Override
					public void onRequestFinish(HttpRequest request, Object result) {
						// A null result, a missing data object or a missing array all end with
						// every row cleared and none added.
						JSONObject data = result == null ? null : ((JSONObject) result).optJSONObject(ResponseParser.DATA_KEY);
						JSONArray list = data == null ? null : data.optJSONArray(listKey());
						adapter.clear();
						// Items are turned into rows by the subclass's row method, in array order.
						for (int i = 0; list != null && i < list.length(); i++) {
							JSONObject o = list.optJSONObject(i);
							adapter.add(row(o));
						}
					}
				});
	}

	protected abstract int titleRes();

	/** The request path, on the PHP host. */
	protected abstract String path();

	protected abstract String listKey();

	protected abstract String row(JSONObject item);
}
