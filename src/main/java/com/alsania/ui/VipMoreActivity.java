package com.alsania.ui;

import com.alsania.net.ApiEndpoints;
import com.elbedex.ui.R;

import org.json.JSONObject;

/** VIP privileges of the user in the "id" extra, as the backend lists them. */
public class VipMoreActivity extends UserMoreListActivity {

	@Override
	protected int titleRes() {
		return R.string.f1_vip_title;
	}

	@Override
	protected String path() {
		return ApiEndpoints.getVipDetailUrl;
	}

	@Override
	protected String listKey() {
		return "vips";
	}

	@Override
	protected String row(JSONObject o) {
		return o.optString("name") + "  VIP" + o.optInt("vip_level") + "  " + o.optInt("days") + "天";
	}
}
