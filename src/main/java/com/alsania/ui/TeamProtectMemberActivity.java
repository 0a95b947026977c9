/*
 * Lists the anchors guarded by the army given as "armyId". It calls the same army-join endpoint
 * and parser as the member list, but reads the "occupyList" entries. Each anchor's room id,
 * nickname, avatar, level image, contribution and live status are copied into a
 * TeamProtectMemberBean. The resulting list goes to TeamProtectMemberAdapter. Tapping a row enters
 * that anchor's room through AudioShowLauncher.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.GetArmyCreateParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamProtectAnchorBean;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.utils.AppPreferences;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.ui.adapter.TeamProtectMemberAdapter;

/**
 * 守护主播: the anchors the army given as "armyId" guards, with what the army gave each; tapping one
 * enters their room. "armyRole" is the viewer's role in the army.
 */
public class TeamProtectMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int armyGroupId;
	private TeamProtectMemberAdapter adapter;
	/**
	 * The list shown by the adapter; the reply refills it in place, and onItemClick reads room ids
	 * from it by position.
	 */
	private final ArrayList<TeamProtectMemberBean> members = new ArrayList<TeamProtectMemberBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_protect_member);
		init();
		// Runs after init, because the reply needs the adapter that init creates.
		loadMembers();
	}

	@Override
	public void init() {
		// 0 when the extra is absent; it is sent to the server as is.
		armyGroupId = getIntent().getIntExtra("armyId", 0);
		((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.army_protect_title);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		ListView listView = findViewById(R.id.lv_team_protect_members);
		// The adapter is given this same list instance that the reply later clears and refills.
		adapter = new TeamProtectMemberAdapter(this, members);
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
				// A null map shows the network error, and a bad status shows the server's message.
				// In both cases the current rows are kept.
				if (map == null || !Integer.valueOf(ApiEndpoints.defaultCode).equals(map.get(ApiEndpoints.statusCodeKey))) {
					Utils.showToast(TeamProtectMemberActivity.this, map == null ? getString(R.string.network_error) : (String) map.get(ApiEndpoints.messageKey));
					return;
				}
				// The same reply as the member list; here only the guarded anchors under
				// "occupyList" are used.
				ArrayList<TeamProtectAnchorBean> anchors = (ArrayList<TeamProtectAnchorBean>) map.get("occupyList");
				// Cleared even when the reply has no list, so a successful empty reply shows no
				// rows.
				members.clear();
				if (anchors != null) {
					for (TeamProtectAnchorBean anchor : anchors) {
						TeamProtectMemberBean member = new TeamProtectMemberBean();
						member.setRoomId(anchor.getRoomId());
						member.setNickName(anchor.getNickName());
						member.setAvatar(anchor.getAvatar());
						// The anchor's level image address is stored in the bean's grade field.
						member.setGrade(anchor.getLevelUrl());
						member.setContributions(anchor.getToltalContribution());
						member.setLiveStatus(anchor.getLiveStatus());
						members.add(member);
					}
				}
				// Called after every successful reply so the rows reflect the rebuilt list.
				adapter.setMembers(members);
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
		// The position maps to members because the adapter shows that list in order.
		AudioShowLauncher.enterRoomWithProtocol(this, members.get(position).getRoomId(), "");
	}
}
