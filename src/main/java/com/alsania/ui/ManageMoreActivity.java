package com.alsania.ui;

import com.alsania.net.ApiEndpoints;
import com.elbedex.ui.R;

import org.json.JSONObject;

/** Room managers of the user in the "id" extra, as the backend lists them. */
public class ManageMoreActivity extends UserMoreListActivity {

	@Override
	protected int titleRes() {
		return R.string.f1_manage_title;
	}

	@Override
	protected String path() {
		return String.format(ApiEndpoints.userManagersUrl, targetUid);
	}

	@Override
	protected String listKey() {
		return "user";
	}

	@Override
	protected String row(JSONObject o) {
		return o.optString("nickname") + "  " + o.optInt("uid");
	}
}
