package com.alsania.ui;

import com.alsania.net.ApiEndpoints;
import com.elbedex.ui.R;

import org.json.JSONObject;

/** Guards (wards) of the user in the "id" extra, as the backend lists them. */
public class WardMoreActivity extends UserMoreListActivity {

	@Override
	protected int titleRes() {
		return R.string.f1_ward_title;
	}

	@Override
	protected String path() {
		return ApiEndpoints.getWardListUrl;
	}

	@Override
	protected String listKey() {
		return "wards";
	}

	@Override
	protected String row(JSONObject o) {
		return o.optString("name") + "  " + o.optInt("days") + "天";
	}
}
