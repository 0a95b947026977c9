/*
 * Searches armies by keyword. onClick rejects an empty keyword with a hint toast. Otherwise search
 * posts the keyword and the logged-in uid to the army search endpoint. A successful reply replaces
 * both the army beans and the adapter's text rows, and the two are filled in the same order.
 * Because of that, onItemClick can map a tapped position to its army and open TeamPersonActivity
 * with that army's id as "jid". A searching flag keeps one request in flight at a time.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.GetSearchArmyParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

/**
 * 搜索军队: finds armies by name or shown id; tapping one opens its page (TeamPersonActivity).
 */
public class SearchArmyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText keywordEdit;
	private TextView emptyText;
	private ArrayAdapter<String> adapter;
	/**
	 * The beans behind the adapter's rows, in the same order, so index i here is row i on screen.
	 */
	private final ArrayList<SearchArmyBean> armies = new ArrayList<SearchArmyBean>();
	/**
	 * Set while a search request is out; search returns at once while it is true.
	 */
	private boolean searching;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_army);
		init();
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.search_army_title);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.btn_search_army).setOnClickListener(this);
		keywordEdit = findViewById(R.id.et_search_army);
		emptyText = findViewById(R.id.tv_search_army_empty);
		ListView listView = findViewById(R.id.lv_search_army);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left) {
			finish();
		} else if (v.getId() == R.id.btn_search_army) {
			String keyword = keywordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				Utils.showToast(this, getString(R.string.search_army_hint));
			} else {
				search(keyword);
			}
		}
	}

	private void search(String keyword) {
		if (searching) {
			return;
		}
		searching = true;
		RequestParams params = new RequestParams();
		params.putInt("uid", AppPreferences.loadLoginInfo(this).getUserId());
		params.putString("keyword", keyword);
		// Host type 1 here, unlike the PHP paths that use 0.
		String url = HttpRequest.buildUrl("armyservice11/armygroupinfo/searcharmygroup.do", 1);
		new HttpRequest(url, params, new GetSearchArmyParser(), this).send(new OnRequestFinishListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				// Cleared first, so even a failed search lets the next tap send a new request.
				searching = false;
				HashMap<Object, Object> map = (HashMap<Object, Object>) result;
				// Comparing a boxed defaultCode with equals treats a missing or non-Integer status
				// as a failure. A null map shows the network error; otherwise the server's message
				// is shown. On failure the previous results stay on screen.
				if (map == null || !Integer.valueOf(ApiEndpoints.defaultCode).equals(map.get(ApiEndpoints.statusCodeKey))) {
					Utils.showToast(SearchArmyActivity.this, map == null ? getString(R.string.network_error) : (String) map.get(ApiEndpoints.messageKey));
					return;
				}
				ArrayList<SearchArmyBean> found = (ArrayList<SearchArmyBean>) map.get("searchArmy");
				// Both lists are cleared together so rows and beans stay aligned by position.
				armies.clear();
				adapter.clear();
				if (found != null) {
					armies.addAll(found);
					for (SearchArmyBean bean : found) {
						// Example: an army named "Wolves" with shown id 88 becomes the row "Wolves
						// ID:88".
						adapter.add(bean.getArmyName() + "  ID:" + bean.getShowArmyGroupId());
					}
				}
				// The empty hint shows when the reply had no list or an empty one, and hides as
				// soon as at least one army is found.
				emptyText.setVisibility(armies.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TeamPersonActivity.class);
		// The position indexes armies directly because rows were added in the same order as the
		// beans.
		intent.putExtra("jid", armies.get(position).getId());
		startActivity(intent);
	}
}
