/*
 * Lists the members of the army given by "jid", titled with the "name" extra or a default title
 * when that extra is missing. onCreate runs init and then loadMembers, which posts the army id and
 * the logged-in uid to the army-join endpoint. On success the member beans are kept in members,
 * and one text row per member is added in the same order. onItemClick then opens CardActivity with
 * the tapped member's uid as "id".
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.GetArmyCreateParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

/**
 * 军队成员列表: the members of the army given as "jid" (its name as "name"), with their role and
 * contribution; tapping one opens their card.
 */
public class TeamManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int armyGroupId;
	private ArrayAdapter<String> adapter;
	/**
	 * Member beans in row order; onItemClick reads the uid from here by position.
	 */
	private final ArrayList<TeamMemberListBean> members = new ArrayList<TeamMemberListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_manager);
		init();
		// Must follow init, because loadMembers uses armyGroupId and the adapter that init sets
		// up.
		loadMembers();
	}

	@Override
	public void init() {
		// 0 when the extra is absent; it is sent to the server as is.
		armyGroupId = getIntent().getIntExtra("jid", 0);
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_nav_title)).setText(name == null ? getString(R.string.army_member_title) : name);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		ListView listView = findViewById(R.id.lv_team_members);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadMembers() {
		RequestParams params = new RequestParams();
		params.putInt("armyGroupId", armyGroupId);
		params.putInt("uid", AppPreferences.loadLoginInfo(this).getUserId());
		String url = HttpRequest.buildUrl("armyservice11/armygroupinfo/getarmygroupjoin.do", 1);
		new HttpRequest(url, params, new GetArmyCreateParser(), this).send(new OnRequestFinishListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) result;
				// A null map shows the network error, and a wrong or missing status shows the
				// server's message. In both cases the current rows are kept.
				if (map == null || !Integer.valueOf(ApiEndpoints.defaultCode).equals(map.get(ApiEndpoints.statusCodeKey))) {
					Utils.showToast(TeamManagerActivity.this, map == null ? getString(R.string.network_error) : (String) map.get(ApiEndpoints.messageKey));
					return;
				}
				ArrayList<TeamMemberListBean> list = (ArrayList<TeamMemberListBean>) map.get("memberList");
				// Beans and rows are cleared together so positions stay aligned.
				members.clear();
				adapter.clear();
				if (list != null) {
					members.addAll(list);
					// The role number is an index into this string array.
					String[] roles = getResources().getStringArray(R.array.army_roles);
					for (TeamMemberListBean member : list) {
						// An index outside the array gives an empty role. Example: with three
						// roles, role 1 shows the second entry, while role 5 or -1 shows "".
						String role = member.getArmyRole() >= 0 && member.getArmyRole() < roles.length ? roles[member.getArmyRole()] : "";
						// Example row: "Ann  Captain  1200", that is nickname, role text and total
						// contribution separated by two spaces.
						adapter.add(member.getNickName() + "  " + role + "  " + member.getToltalContribution());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CardActivity.class);
		// The position indexes members because rows were added in the same order.
		intent.putExtra("id", members.get(position).getUid());
		startActivity(intent);
	}
}
