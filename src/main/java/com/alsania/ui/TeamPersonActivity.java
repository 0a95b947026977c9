/*
 * Shows one army group's profile page: header details, up to five member avatars, three guarded
 * anchors and a top-ten contribution ranking. It also lets the viewer join, edit the announcement,
 * toggle badge display or open related screens. onResume starts two loads side by side.
 * loadTeamPerson fetches the group details through HttpRequest and hands the map to showTeamInfo.
 * requestContributions queues task 20021, whose result returns through resultHandler into refresh
 * and then showContributions. applyToJoin and updateBadgeVisibility route their results to
 * handleActionResult, which on success repeats both loads; most tap targets act only once
 * teamPerson has been filled by a successful load.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamPersonParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.ArmyManageDialog;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.PopupDialog;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.ui.adapter.TeamMassListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ArmyChangeListener so the management dialog opened from showPopupMenu can report a
 * change back through onChanged.
 */
public class TeamPersonActivity extends BaseActivity implements
		View.OnClickListener, ArmyManageDialog.ArmyChangeListener {
	/**
	 * Set when task 20021 is queued and cleared at the start of refresh, so calling
	 * requestContributions again while a request is outstanding is dropped rather than queued
	 * twice.
	 */
	private boolean requestPending;
	private ImageView redDotView;
	private RelativeLayout rightLayout;
	private TextView joinOrSignText;
	/**
	 * Loaded in onCreate before init runs; its user id goes into every request and into the
	 * management dialog.
	 */
	private LoginResultInfo loginInfo;
	/**
	 * Group id read from the launching intent's "jid" extra, 0 if the extra is absent; the
	 * requests and the protect-member screen use this value, not teamGroupId.
	 */
	private int armyGroupId;

	private ImmersiveStatusBar statusBar;

	private TextView titleText;
	private ImageView teamIcon;
	private ImageView levelImage;
	private TextView nicknameText;
	private TextView jidText;
	private TextView personNumText;
	private TextView commanderNameText;
	private TextView managerNumText;
	private TextView protectAnchorNumText;
	private TextView honorValueText;
	
	/**
	 * The rank arrays below are parallel, ten entries each, indexed by ranking position 0 to 9 in
	 * the same order as contributionList, with position 0 being first place.
	 */
	private ImageView[] rankIcons;
	private int[] rankIconIds;
	private ImageView[] rankLevelIcons;
	/**
	 * Positions 0 to 2 hold -1 and their views stay null, so only ranks four to ten get a level
	 * image.
	 */
	private int[] rankLevelIconIds;
	private TextView[] rankNames;
	private int[] rankNameIds;
	private RelativeLayout[] contributionLayouts;
	private int[] contributionLayoutIds;
	private TextView[] rankContributions;
	private int[] rankContributionIds;
	/**
	 * Holds -1 for positions 0 to 3; the other views are looked up only when their slot is filled,
	 * so only ranks five to ten show a foreground.
	 */
	private int[] rankFgIds;
	private RelativeLayout memberLayout;
	private LinearLayout memberIdLayout;
	private RelativeLayout medalUseLayout; //徽章是否展示
	private RelativeLayout protectContributionOneLayout;
	private RelativeLayout protectContributionTwoLayout;
	private RelativeLayout protectContributionThreeLayout;
	private RelativeLayout protectNumLayout;//守护人数
	private ArmyBadgeView groupBadgeView;
	private ArmyBadgeView levelBadgeView;
	private ImageView member1Image;
	private ImageView member2Image;
	private ImageView member3Image;
	private ImageView member4Image;
	private ImageView member5Image;
	private ImageView announcementEditIcon;
	private ImageView protectRankHeadOne;
	private ImageView protectRankHeadTwo;
	private ImageView protectRankHeadThree;
	private ImageView protectRankStatusOne;
	private ImageView protectRankStatusTwo;
	private ImageView protectRankStatusThree;
	private TextView  protectRankNameOne;
	private TextView  protectRankNameTwo;
	private TextView  protectRankNameThree;
	private TextView  protectRankContributionOne;
	private TextView  protectRankContributionTwo;
	private TextView  protectRankContributionThree;
	private TextView  announcementText;
	private TextView badgeUseText; //展示或取消展示 勋章和等级
	private TeamMassListAdapter massAdapter;
	private ListView massListView;
	/**
	 * Stays -1 until showTeamInfo copies the server's group id; the member-list screen is opened
	 * with this value.
	 */
	private int teamGroupId = -1;
	/**
	 * Null until the first successful load; click handlers and showPopupMenu check it before
	 * reading roles or status.
	 */
	private TeamPersonBean teamPerson;
	/**
	 * The three lists start empty rather than null, so click handlers can check size before any
	 * response arrives; later loads replace them with the server's lists.
	 */
	private ArrayList<TeamMemberListBean> memberList = new ArrayList<TeamMemberListBean>();
	private ArrayList<TeamContributionBean> contributionList = new ArrayList<TeamContributionBean>();
	private ArrayList<TeamProtectAnchorBean> anchorList = new ArrayList<TeamProtectAnchorBean>();
	/**
	 * Compared against anchor uids in onClick so tapping your own anchor slot does not enter your
	 * own room.
	 */
	private int currentUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_person_layout);
		StatusBarUtils.initStatusBar(this, null);
		loginInfo = AppPreferences.loadLoginInfo(this);
		// Must run before the status-bar colour call below, because init is where the statusBar
		// field is assigned.
		init();
		StatusBarUtils.setStatusBarColor(this, statusBar, R.color.navigationbar_bg, true);
	}

	@Override
	public void init() {
		// Logged-in user id, kept for the own-room check on the protect-anchor slots.
		currentUid = AppPreferences.loadLoginInfo(this).getUserId();
		Intent intent = getIntent();
		armyGroupId = intent.getIntExtra("jid", 0);

		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_nav_title);
		rightLayout = (RelativeLayout)findViewById(R.id.rl_team_person_right);
		rightLayout.setOnClickListener(this);
		redDotView = (ImageView) findViewById(R.id.iv_team_person_red_dot);
		groupBadgeView = (ArmyBadgeView) findViewById(R.id.layout_team_group_badge);
		levelBadgeView = (ArmyBadgeView) findViewById(R.id.layout_team_person_level);
		medalUseLayout =(RelativeLayout)findViewById(R.id.rl_team_medal_use);
		statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		// Order matters: index i here must match index i in contributionList, in the other rank
		// arrays and in the click loop of onClick.
		contributionLayoutIds = new int[] {
				R.id.rl_team_contribution1, R.id.rl_team_contribution2, R.id.rl_team_contribution3,
				R.id.rl_team_person_rank_topfour, R.id.rl_team_person_rank_topfive, R.id.rl_team_person_rank_topsix,
				R.id.rl_team_person_rank_topseven, R.id.rl_team_person_rank_topeight, R.id.rl_team_person_rank_topnine,
				R.id.rl_team_person_rank_topten
		};
		contributionLayouts = new RelativeLayout[contributionLayoutIds.length];
		for (int i = 0; i < contributionLayouts.length; i++) {
			contributionLayouts[i] = (RelativeLayout) findViewById(contributionLayoutIds[i]);
		}
		memberLayout = (RelativeLayout)findViewById(R.id.rl_team_person_member);
		teamIcon = (ImageView) findViewById(R.id.iv_team_person_icon);
		levelImage = (ImageView) findViewById(R.id.iv_level_image);
		rankIconIds = new int[] {
				R.id.iv_team_person_rank_one, R.id.iv_team_person_rank_two, R.id.iv_team_person_rank_three,
				R.id.rl_team_person_rank_topfour_icon,R.id.rl_team_person_rank_topfive_icon,R.id.rl_team_person_rank_topsix_icon,
				R.id.rl_team_person_rank_topseven_icon,R.id.rl_team_person_rank_topeight_icon,R.id.rl_team_person_rank_topnine_icon,
				R.id.rl_team_person_rank_topten_icon
		};
		rankIcons = new ImageView[rankIconIds.length];
		for (int i = 0; i < rankIcons.length; i++) {
			rankIcons[i] = (ImageView) findViewById(rankIconIds[i]);
		}
		rankLevelIconIds = new int[] {
				-1, -1, -1,R.id.iv_team_person_rank_topfour_levelicon,
			R.id.iv_team_person_rank_topfive_levelicon, R.id.iv_team_person_rank_topsix_levelicon,
			R.id.iv_team_person_rank_topseven_levelicon,R.id.iv_team_person_rank_topeight_levelicon,
			R.id.iv_team_person_rank_topnine_levelicon,R.id.iv_team_person_rank_topten_levelicon
		};
		rankLevelIcons = new ImageView[rankLevelIconIds.length];
		for (int i = 0; i < rankLevelIcons.length; i++) {
			// A -1 id marks a slot with no level icon; storing null lets showContributions skip it
			// with a simple null check.
			if (rankLevelIconIds[i] == -1) {
				rankLevelIcons[i] = null;
			} else {
				rankLevelIcons[i] = (ImageView) findViewById(rankLevelIconIds[i]);
			}
		}
		rankNameIds = new int[]{
		   R.id.tv_team_person_rank_name1, R.id.tv_team_person_rank_name2, R.id.tv_team_person_rank_name3,
		  R.id.tv_team_person_rank_topfour_name,R.id.tv_team_person_rank_topfive_name,R.id.tv_team_person_rank_topsix_name,
		  R.id.tv_team_person_rank_topseven_name,R.id.tv_team_person_rank_topeight_name,R.id.tv_team_person_rank_topnine_name,
		  R.id.tv_team_person_rank_topten_name	
		};
		rankNames = new TextView[rankNameIds.length];
		for (int i = 0; i < rankNames.length; i++) {
			rankNames[i] = (TextView) findViewById(rankNameIds[i]);
		}
		rankContributionIds = new int[]{
				R.id.tv_team_person_rank_contribution1, R.id.tv_team_person_rank_contribution2, R.id.tv_team_person_rank_contribution3,
				R.id.tv_team_person_rank_topfour_contribution ,R.id.tv_team_person_rank_topfive_contribution,R.id.tv_team_person_rank_topsix_contribution,
			   R.id.tv_team_person_rank_topseven_contribution,R.id.tv_team_person_rank_topeight_contribution,R.id.tv_team_person_rank_topnine_contribution,
			   R.id.tv_team_person_rank_topten_contribution						
		};
		rankContributions = new TextView[rankContributionIds.length];
		for (int i = 0; i < rankContributions.length; i++) {
			rankContributions[i] = (TextView) findViewById(rankContributionIds[i]);
		}
		rankFgIds = new int[] {
			-1, -1, -1, -1, R.id.iv_team_person_rank_topfive_fg,R.id.iv_team_person_rank_topsix_fg,
		  R.id.iv_team_person_rank_topseven_fg,R.id.iv_team_person_rank_topeight_fg,R.id.iv_team_person_rank_topnine_fg,
		 R.id.iv_team_person_rank_topten_fg
		};
		memberIdLayout = (LinearLayout)findViewById(R.id.ll_member_id);
		member1Image = (ImageView)findViewById(R.id.iv_member1);
		member2Image = (ImageView)findViewById(R.id.iv_member2);
		member3Image = (ImageView)findViewById(R.id.iv_member3);
		member4Image = (ImageView)findViewById(R.id.iv_member4);
		member5Image = (ImageView)findViewById(R.id.iv_member5);
		announcementEditIcon = (ImageView) findViewById(R.id.iv_team_person_announcement_update);
		massListView = (ListView) findViewById(R.id.lv_team_mass);
		TextView noMassText = (TextView) findViewById(R.id.tv_team_no_mass);
		joinOrSignText = (TextView)findViewById(R.id.tv_team_join_or_sign);
		managerNumText = (TextView)findViewById(R.id.tv_team_manager_num);
		protectAnchorNumText = (TextView)findViewById(R.id.tv_team_protect_anchor_num);
		nicknameText = (TextView) findViewById(R.id.tv_team_person_nickname);
		jidText = (TextView) findViewById(R.id.tv_team_person_jid);
		personNumText = (TextView) findViewById(R.id.tv_team_person_num);
		commanderNameText = (TextView) findViewById(R.id.tv_team_person_commander_name);
		announcementText = (TextView)findViewById(R.id.iv_team_person_announcement_content);
		protectRankHeadOne = (ImageView)findViewById(R.id.iv_team_protect_rank_head_one);
		protectRankHeadTwo = (ImageView)findViewById(R.id.iv_team_protect_rank_head_two);
		protectRankHeadThree = (ImageView)findViewById(R.id.iv_team_protect_rank_head_three);
		protectRankNameOne = (TextView)findViewById(R.id.tv_team_protect_rank_name_one);
		protectRankNameTwo = (TextView)findViewById(R.id.tv_team_protect_rank_name_two);
		protectRankNameThree = (TextView)findViewById(R.id.tv_team_protect_rank_name_three);

		protectRankContributionOne = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_one);
		protectRankContributionTwo = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_two);
		protectRankContributionThree = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_three);

		protectRankStatusOne = (ImageView)findViewById(R.id.iv_team_protect_rank_status_one);
		protectRankStatusTwo = (ImageView)findViewById(R.id.iv_team_protect_rank_status_two);
		protectRankStatusThree = (ImageView)findViewById(R.id.iv_team_protect_rank_status_three);

		protectContributionOneLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_one);
		protectContributionTwoLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_two);
		protectContributionThreeLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_three);
		protectNumLayout = (RelativeLayout)findViewById(R.id.rl_team_protect_num);
		// Only these two targets are clickable from the start; the join button, member strip,
		// announcement editor and badge toggle get listeners in showTeamInfo after data arrives.
		memberLayout.setOnClickListener(this);
		protectNumLayout.setOnClickListener(this);

		badgeUseText = (TextView)findViewById(R.id.team_badge_use);

		honorValueText = (TextView)findViewById(R.id.tv_team_honor_value);
		
		// The adapter starts with no data.
		massAdapter = new TeamMassListAdapter(TeamPersonActivity.this, null);
		massListView.setAdapter(massAdapter);
		
	}

	private void showPopupMenu() {
		// Does nothing until group details have loaded, since the dialog needs the viewer's role
		// and the group name.
		if (teamPerson == null) {
			return;
		}
		PopupDialog dialog = new PopupDialog();
		ArmyManageDialog armyManageDialog = new ArmyManageDialog(this, dialog, teamPerson.getArmyRole(), loginInfo.getUserId(), armyGroupId, teamPerson.getArmyName(), this);
		// -1 is the value of LayoutParams.MATCH_PARENT, so the sheet spans the screen width, wraps
		// its content height and is anchored at the bottom.
		dialog.show(this, armyManageDialog.createView(),
				1f, Gravity.BOTTOM, -1, LayoutParams.WRAP_CONTENT, 0);
	}

	private void requestContributions() {
		if (requestPending) {
			return;
		}
		// Cleared again in refresh, which runs for whatever result comes back through
		// resultHandler.
		requestPending = true;
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("armyGroupId", armyGroupId);
		// Action id 20021 must match the case in refresh; the result is delivered to resultHandler
		// on the main thread.
		addTask(new RequestTask(20021, params), this,
				resultHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both loads run on every resume, so returning from the announcement editor or member
		// screens shows fresh data.
		loadTeamPerson();
		requestContributions();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_nav_left://返回
			finish();
			break;
		case R.id.rl_team_person_right://更多
			showPopupMenu();
			break;
		case R.id.tv_team_join_or_sign://加入
			// Join is only sent while the viewer's status is 0 (not joined); status 1 hides this
			// button and status 2 shows the manage menu instead.
			if(teamPerson!=null && teamPerson.getUserStatus() == 0){
				applyToJoin();
			}
			break;
		case R.id.ll_member_id:
		case R.id.rl_team_person_member://成员列表
			if (teamPerson == null) break;
			Intent intentToMemberList = new Intent(TeamPersonActivity.this, TeamManagerActivity.class);
			// Uses the id returned by the server rather than the one from the intent.
			intentToMemberList.putExtra("jid", teamGroupId);
			intentToMemberList.putExtra("name", teamPerson.getArmyName());
			startActivity(intentToMemberList);
			break;
			case R.id.iv_team_person_announcement_update://修改公告
				// Only roles 1 and 2 may edit, the same roles for which showTeamInfo makes the
				// edit icon visible.
				if(teamPerson !=null && (teamPerson.getArmyRole() == 2||teamPerson.getArmyRole() == 1 )){
					int armyGroupId = teamPerson.getArmyGroupId();
					Intent intent = new Intent(this, ArmyAnnouncementActivity.class);
					intent.putExtra("armyGroupId",teamPerson.getArmyGroupId());
					startActivity(intent);
				}
			break;
			case R.id.rl_protect_contribution_one:
				// Each anchor slot checks that the list is long enough for its index and skips the
				// viewer's own anchor entry, so no room is entered for an empty or self slot.
				if(anchorList != null && anchorList.size() > 0 && anchorList.get(0).getUid() != currentUid){
					AudioShowLauncher.enterRoomWithProtocol(TeamPersonActivity.this, anchorList.get(0).getRoomId(), "");
				}
				break;
			case R.id.rl_protect_contribution_two:
				if(anchorList != null && anchorList.size() > 1 && anchorList.get(1).getUid()!= currentUid){
					AudioShowLauncher.enterRoomWithProtocol(TeamPersonActivity.this, anchorList.get(1).getRoomId(), "");
				}
				break;
			case R.id.rl_protect_contribution_three:
				if(anchorList != null && anchorList.size() > 2 && anchorList.get(2).getUid()!= currentUid) {
					AudioShowLauncher.enterRoomWithProtocol(TeamPersonActivity.this, anchorList.get(2).getRoomId(), "");
				}
				break;
			case R.id.team_badge_use:
				if(teamPerson != null){
				  // Flips the current server flag: 0 requests showing the badge and 1 requests
				  // hiding it; any other value sends nothing.
				  if(teamPerson.getShowBadge()==0){
					  updateBadgeVisibility(true);
				  }else if(teamPerson.getShowBadge()==1){
					  updateBadgeVisibility(false);
				  }
				}
				break;
			case R.id.rl_team_protect_num:
				if(teamPerson !=null){
					// Passes the viewer's role so the protect-member screen can decide what the
					// viewer may do there.
					Intent intent = new Intent(this, TeamProtectMemberActivity.class);
					intent.putExtra("armyId",armyGroupId);
					intent.putExtra("armyRole", teamPerson.getArmyRole());
					startActivity(intent);
				}
				break;
		}

		// Maps the tapped view back to a rank position: index i in contributionLayoutIds must be
		// the same index in contributionList. A slot's listener stays attached after a reload,
		// so the list is checked for an entry at that index before it is read.
		for (int i = 0; i < contributionLayoutIds.length; i++) {
			if (view.getId() == contributionLayoutIds[i]) {
				if (contributionList != null && i < contributionList.size() && contributionList.get(i) != null) {
					// Opens the profile card of the contributor at that rank, keyed by their uid.
					Intent intent = new Intent(this, CardActivity.class);
					intent.putExtra("id", contributionList.get(i).getUid());
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	public void onChanged() {
		// Called by the management dialog after a change; the page closes instead of reloading.
		finish();
	}

	@Override
	public void refresh(Object... params) {
		requestPending = false;
		// params holds the action id at 0 and the result map at 1; resultHandler also passes
		// msg.arg1 as a third entry, which is not read here.
		int actionId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> hashmap = (HashMap<Object, Object>) params[1];
		// A null map ends here, and the cleared requestPending flag still lets the next resume
		// retry.
		if (hashmap == null) {
			return;
		}
		int statusCode = (Integer) hashmap.get(ApiEndpoints.statusCodeKey);
		String msg = (String) hashmap.get(ApiEndpoints.messageKey);
		switch (actionId) {
		case 20021:
			// This path treats 0 as success, while showTeamInfo compares against
			// ApiEndpoints.defaultCode.
			if (statusCode == 0) {
				// The field is replaced even when the new list is empty, so the rank click loop in
				// onClick always indexes the latest list.
				contributionList = (ArrayList<TeamContributionBean>) hashmap.get("armyContribution");
				if (contributionList != null && contributionList.size() > 0) {
					showContributions(contributionList);
				}
			} else {
				Utils.showToast(TeamPersonActivity.this, msg);
			}
			break;
		}
	}

	/**
	 * 后台任务结果的处理
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The try below catches any cast or lookup exception from refresh and only prints it,
			// so a malformed result does not crash the page.
			if (resultHandler == null) {
				return;
			}
			try {
				// msg.what becomes the action id, msg.obj the result map and msg.arg1 an unused
				// extra argument.
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 获取家族信息
	 *
	 */
	private void loadTeamPerson() {
		// Sends the group id and the viewer's uid, so the reply carries both group details and the
		// viewer's own status and role in that group.
		RequestParams params = new RequestParams();
		params.putInt("armyGroupId", armyGroupId);
		params.putInt("uid", loginInfo.getUserId());
		String mURL = HttpRequest.buildUrl("armyservice11/armygroupinfo/getarmygroupjoin.do", 1);
		GetTeamPersonParser parser = new GetTeamPersonParser();
		HttpRequest httpRequest = new HttpRequest(mURL, params, parser,TeamPersonActivity.this);
		httpRequest.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				HashMap<Object, Object> hashmap = (HashMap<Object, Object>) result;
					// A null result is passed through as is; showTeamInfo treats null as no data
					// and only hides the progress dialog.
					showTeamInfo(hashmap);
			}

		});
	}

	/**展示或折叠勋章
	 *
	 */
	private void updateBadgeVisibility(boolean b) {
		RequestParams params = new RequestParams();
		params.putInt("uid", loginInfo.getUserId());
		// true maps to isShowBadge 1 and false to 0, per the inline note.
		if(b==true){
			params.putInt("isShowBadge", 1);   //0 折叠 1 展示
		}else{
			params.putInt("isShowBadge", 0);
		}
		String mURL = HttpRequest.buildUrl("armyservice11/armygroupinfo/updateisShowBadge.do", 1);
		GetBaseParser parser = new GetBaseParser();
		HttpRequest httpRequest = new HttpRequest(mURL, params, parser,TeamPersonActivity.this);
		httpRequest.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				HashMap<Object, Object> hashmap = (HashMap<Object, Object>) result;
				// Type 3 selects the "update succeeded" toast in handleActionResult.
				handleActionResult(hashmap, 3);
			}

		});
	}


	/**
	 * Shared result path for user actions: type 1 is the apply toast, 2 the sign toast and 3 the
	 * update toast; a null map is ignored and a failure shows the server message.
	 */
	private void handleActionResult( HashMap<Object, Object> hashmap, int type) {
		if (hashmap != null) {
			int statusCode = (Integer) hashmap.get(ApiEndpoints.statusCodeKey);
			String msg = (String) hashmap.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				if(type == 1){
					Utils.showToast(TeamPersonActivity.this, getResources().getString(R.string.army_team_apply_success_tip));
				}else if (type == 2){
					Utils.showToast(TeamPersonActivity.this, getResources().getString(R.string.army_team_sign_success_tip));
				}else if(type == 3){
					Utils.showToast(TeamPersonActivity.this, getResources().getString(R.string.army_team_update_success_tip));
				}

				// Success reloads both the group details and the ranking, so the join button,
				// badge toggle and counts reflect the change.
				loadTeamPerson();
				requestContributions();
			} else {
				Utils.showToast(TeamPersonActivity.this, msg);
			}
		}
	}
	private void showTeamInfo( HashMap<Object, Object> hashmap) {
		// Hidden before the result is checked so the progress dialog clears on failure or a null
		// map as well.
		Utils.hideProgressDialog(this);
		if (hashmap != null) {
			int statusCode = (Integer) hashmap.get(ApiEndpoints.statusCodeKey);
			String msg = (String) hashmap.get(ApiEndpoints.messageKey);
			if (statusCode == ApiEndpoints.defaultCode) {
				memberList = (ArrayList<TeamMemberListBean>) hashmap.get("memberList");
				anchorList = (ArrayList<TeamProtectAnchorBean>) hashmap.get("anchorMemberList");
				// Avatars and anchor slots are redrawn only for non-empty lists; empty lists leave
				// those views as they were.
				if(memberList!=null && memberList.size()>0){
					showMemberAvatars(memberList);
				}
				if(anchorList!=null && anchorList.size()>0){
					showProtectAnchors(anchorList);
				}
				// Read before any header field; every later line in this branch dereferences it.
				teamPerson = (TeamPersonBean) hashmap.get("teamperson");
				titleText.setText(teamPerson.getArmyName() + getResources().getString(R.string.army_guard)); //家族名称
				teamGroupId = teamPerson.getArmyGroupId(); //家族id
				nicknameText.setText(teamPerson.getArmyName()); // 家族名称
				jidText.setText("ID:" + teamPerson.getShowArmyGroupId()); //展示ID
				commanderNameText.setText(getResources().getString(R.string.army_team_commander) + teamPerson.getCreateArmyUserName()); //族长
				// Shows members over capacity, e.g. 12 members and capacity 50 give "12/50"; the
				// manager row below shows the same string.
				personNumText.setText(teamPerson.getTotalPerson() + "/" +teamPerson.getContainPerson()); //成员数 + 容量
				honorValueText.setText(teamPerson.getTotalValue()+""); //荣耀值
				String personNumString = teamPerson.getTotalPerson() + "/" +teamPerson.getContainPerson();
				managerNumText.setText(personNumString);
				// Concatenates the two map values as they are, e.g. 3 live anchors and 10 guarded
				// anchors give "3/10".
				String onShowNumString = hashmap.get("onshowAnchorNum")+ "/" +hashmap.get("totalAnchorNum");
				protectAnchorNumText.setText(onShowNumString);  //守护主播正在直播数/守护主播总数
				// Role 0 has no pending applications to approve, so the shared counter is forced
				// to 0; other roles take memberCount from the response.
				if (teamPerson.getArmyRole() == 0) {
					NotificationNumber.getShareNotificationNum().setArmyApproveNum(0); //申请数
				} else {
					NotificationNumber.getShareNotificationNum().setArmyApproveNum((Integer)hashmap.get("memberCount"));   //申请数
				}
				// The red dot reflects the shared counter's getArmyNum value, which is read after
				// the approve count is set above.
				if(NotificationNumber.getShareNotificationNum().getArmyNum() >0 ){
					redDotView.setVisibility(View.VISIBLE);
				}else{
					redDotView.setVisibility(View.INVISIBLE);
				}
				//设置公告
				announcementText.setText(teamPerson.getAnnouncement());
				//家族头像
				ImageLoader.getInstance(this).displayImage(teamPerson.getArmyIcon(), teamIcon,
						new AvatarLoadListener(teamIcon));
				ImageLoader.getInstance(this).displayImage(teamPerson.getAppLevelImage(), levelImage);
				// 0：未加入  1：已申请 2：已加入

				if(teamPerson.getUserStatus()==0){
					joinOrSignText.setVisibility(View.VISIBLE);
					joinOrSignText.setBackgroundResource(R.drawable.army_sign_btn);
					joinOrSignText.setText(getResources().getString(R.string.join));
					rightLayout.setVisibility(View.GONE);
				}else if(teamPerson.getUserStatus()==1){
					joinOrSignText.setVisibility(View.INVISIBLE);
					rightLayout.setVisibility(View.GONE);
				}else if(teamPerson.getUserStatus()==2){
					rightLayout.setVisibility(View.VISIBLE);
					joinOrSignText.setVisibility(View.INVISIBLE);
				}
				// The drawable reflects the current flag: 0 shows the open image and 1 shows the
				// close image, matching which request a tap in onClick will send.
				if(teamPerson.getShowBadge() == 0){
					badgeUseText.setBackgroundResource(R.drawable.team_person_open);
				}else if(teamPerson.getShowBadge() == 1){
					badgeUseText.setBackgroundResource(R.drawable.team_person_close);

				}

				// These listeners are attached only after a successful load, so taps on these
				// views before then do nothing.
				badgeUseText.setOnClickListener(this);
				//设置等级 和 等级徽章 设置为服务器字段
				levelBadgeView.setData(teamPerson.getArmyLevel(),teamPerson.getLevelNumShow(),teamPerson.getArmyName(), ResourceManager.getNewArmyUrl(teamPerson.getLevelBgIndex()));
				groupBadgeView.setData(teamPerson.getArmyLevel(),teamPerson.getLevelNumShow(),teamPerson.getArmyName(), ResourceManager.getNewArmyUrl(teamPerson.getLevelBgIndex()));

				joinOrSignText.setOnClickListener(this);
				memberIdLayout.setOnClickListener(this);
				announcementEditIcon.setOnClickListener(this);
				// The edit icon appears only for roles 1 and 2, the same check onClick makes
				// before opening the editor.
				if(teamPerson.getArmyRole() ==2||teamPerson.getArmyRole() == 1){
					announcementEditIcon.setVisibility(View.VISIBLE);
				}else{
					announcementEditIcon.setVisibility(View.GONE);
				}
				// Only joined members (status 2) see the badge-display toggle row.
				if(teamPerson.getUserStatus() == 2){
					medalUseLayout.setVisibility(View.VISIBLE);  // 勋章展示选择取消展示
				}else{
					medalUseLayout.setVisibility(View.GONE); // 勋章展示选择取消展示
				}
			} else {

				Utils.showToast(TeamPersonActivity.this, msg);
			}
		}
	}
	//加入家族
	private void applyToJoin() {
		// Sends the viewer's uid and the intent's group id; the result goes to handleActionResult
		// as type 1, which on success reloads the page.
		RequestParams params = new RequestParams();
		params.putInt("uid", loginInfo.getUserId());
		params.putInt("armyGroupId", armyGroupId);
		String mURL = HttpRequest.buildUrl("armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
		GetBaseParser parser = new GetBaseParser();
		HttpRequest httpRequest = new HttpRequest(mURL, params, parser,TeamPersonActivity.this);
		httpRequest.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				HashMap<Object, Object> hashmap = (HashMap<Object, Object>) result;
				handleActionResult( hashmap, 1);
			}

		});
	}

	/**
	 * Fills at most five fixed avatar slots by list index; entries past index 4 are ignored, a
	 * null entry gets the placeholder background, and slots beyond the list length keep whatever
	 * they showed before.
	 */
	private void showMemberAvatars(ArrayList<TeamMemberListBean> memberList) {
		if (memberList != null) {
			for(int i=0; i<memberList.size();i++ ){
				TeamMemberListBean  memberInfo =	memberList.get(i);
				switch (i){
					case 0:
						if(memberInfo != null){
							ImageLoader.getInstance(this).displayImage(memberInfo.getAvatar(), member1Image,
									new AvatarLoadListener(member1Image));
							member1Image.setVisibility(View.VISIBLE);
						}else{
							member1Image.setBackgroundResource(R.drawable.family_owner);
						}
						break;
					case 1:
						if(memberInfo != null){
							ImageLoader.getInstance(this).displayImage(memberInfo.getAvatar(), member2Image,
									new AvatarLoadListener(member2Image));
							member2Image.setVisibility(View.VISIBLE);
						}else{
							member2Image.setBackgroundResource(R.drawable.family_owner);
						}
						break;
					case 2:
						if(memberInfo != null){
							ImageLoader.getInstance(this).displayImage(memberInfo.getAvatar(), member3Image,
									new AvatarLoadListener(member3Image));
							member3Image.setVisibility(View.VISIBLE);
						}else{
							member3Image.setBackgroundResource(R.drawable.family_owner);
						}
						break;
					case 3:
						if(memberInfo != null){
							ImageLoader.getInstance(this).displayImage(memberInfo.getAvatar(), member4Image,
									new AvatarLoadListener(member4Image));
							member4Image.setVisibility(View.VISIBLE);
						}else{
							member4Image.setBackgroundResource(R.drawable.family_owner);
						}

						break;
					case 4:
						if(memberInfo != null){
							ImageLoader.getInstance(this).displayImage(memberInfo.getAvatar(), member5Image,
									new AvatarLoadListener(member5Image));
							member5Image.setVisibility(View.VISIBLE);
						}else{
							member5Image.setBackgroundResource(R.drawable.family_owner);
						}
						break;
				}
			}
		}
	}


	/**
	 * Clears all three anchor slots first, then fills one slot per entry for indexes 0 to 2;
	 * entries past the third are ignored.
	 */
	private void showProtectAnchors(ArrayList<TeamProtectAnchorBean> anchorLists){
		if(anchorLists != null){
			// Reset first so a shorter list than last time does not leave stale names or heads in
			// the unused slots.
			resetProtectRank();
		}
		for(int i = 0;i<anchorLists.size(); i++){
			TeamProtectAnchorBean anchorInfo =	anchorLists.get(i);
			switch (i){
				case 0:
					if(anchorLists != null){
						int occupyStatus =anchorInfo.getOccupyStatus();
						protectRankStatusOne.setVisibility(View.VISIBLE);
						// occupyStatus 1, 2 and 3 each pick a status badge; any other value hides
						// the badge.
						if(occupyStatus ==1 ){
							protectRankStatusOne.setBackgroundResource(R.drawable.icon_team_protect_status_new);
						}else if(occupyStatus ==2){
							protectRankStatusOne.setBackgroundResource(R.drawable.icon_team_protect_status_have);
						}else if(occupyStatus ==3){
							protectRankStatusOne.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
						}else{
							protectRankStatusOne.setVisibility(View.GONE);
						}
						protectRankNameOne.setText(anchorInfo.getNickName()); //用户昵称
						// A total of 0 makes the text INVISIBLE, keeping its space so the row
						// layout does not shift.
						if(anchorInfo.getToltalContribution() == 0){

							protectRankContributionOne.setVisibility(View.INVISIBLE);
						}else{
							protectRankContributionOne.setVisibility(View.VISIBLE);
							protectRankContributionOne.setText(anchorInfo.getToltalContribution()+""); //主播总贡献
						}

						protectRankHeadOne.setVisibility(View.VISIBLE);
						ImageLoader.getInstance(this).displayImage(anchorInfo.getAvatar(), protectRankHeadOne,
								new AvatarLoadListener(protectRankHeadOne));
						// The click listener is attached only to filled slots; onClick also checks
						// the list length for each index.
						protectContributionOneLayout.setOnClickListener(this);
					}
					break;
				case 1:
					if(anchorLists != null){
						int occupyStatus =anchorInfo.getOccupyStatus();
						protectRankStatusTwo.setVisibility(View.VISIBLE);
						if(occupyStatus ==1 ){
							protectRankStatusTwo.setBackgroundResource(R.drawable.icon_team_protect_status_new);
						}else if(occupyStatus ==2){
							protectRankStatusTwo.setBackgroundResource(R.drawable.icon_team_protect_status_have);
						}else if(occupyStatus ==3){
							protectRankStatusTwo.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
						}else{
							protectRankStatusTwo.setVisibility(View.GONE);
						}
						protectRankNameTwo.setText(anchorInfo.getNickName()); //用户昵称
						if(anchorInfo.getToltalContribution() == 0){

							protectRankContributionTwo.setVisibility(View.INVISIBLE);
						}else{
							protectRankContributionTwo.setVisibility(View.VISIBLE);
							protectRankContributionTwo.setText(anchorInfo.getToltalContribution()+""); //主播总贡献
						}

						protectRankHeadTwo.setVisibility(View.VISIBLE);
						ImageLoader.getInstance(this).displayImage(anchorInfo.getAvatar(), protectRankHeadTwo,
								new AvatarLoadListener(protectRankHeadTwo));
						protectContributionTwoLayout.setOnClickListener(this);
					}
					break;
				case 2:
					if(anchorLists != null){
						int occupyStatus =anchorInfo.getOccupyStatus();
						protectRankStatusThree.setVisibility(View.VISIBLE);
						if(occupyStatus ==1 ){
							protectRankStatusThree.setBackgroundResource(R.drawable.icon_team_protect_status_new);
						}else if(occupyStatus ==2){
							protectRankStatusThree.setBackgroundResource(R.drawable.icon_team_protect_status_have);
						}else if(occupyStatus ==3){
							protectRankStatusThree.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
						}else{
							protectRankStatusThree.setVisibility(View.GONE);
						}
						protectRankNameThree.setText(anchorInfo.getNickName()); //用户昵称
						if(anchorInfo.getToltalContribution() == 0){

							protectRankContributionThree.setVisibility(View.INVISIBLE);
						}else{
							protectRankContributionThree.setVisibility(View.VISIBLE);
							protectRankContributionThree.setText(anchorInfo.getToltalContribution()+""); //主播总贡献
						}

						protectRankHeadThree.setVisibility(View.VISIBLE);
						ImageLoader.getInstance(this).displayImage(anchorInfo.getAvatar(), protectRankHeadThree,
								new AvatarLoadListener(protectRankHeadThree));
						protectContributionThreeLayout.setOnClickListener(this);
					}
					break;
			}
		}
	}
	/**
	 * Draws one rank slot per list entry at the same index in the parallel view arrays; null
	 * entries are skipped, leaving that slot unchanged.
	 */
	private void showContributions(ArrayList<TeamContributionBean> contributionList) {
		if(contributionList!=null){
			for(int i=0; i<contributionList.size();i++ ){
				TeamContributionBean  teamContributionBean =	contributionList.get(i);
				if(teamContributionBean !=null){
					// A filled slot becomes visible and clickable, and onClick maps the tap back
					// to this same index.
					if(contributionLayouts[i]!=null){
						contributionLayouts[i].setVisibility(View.VISIBLE);
						contributionLayouts[i].setOnClickListener(this);
					}else{
						contributionLayouts[i].setOnClickListener(null);
					}
					rankNames[i].setText(teamContributionBean.getNickName());
					rankContributions[i].setText(teamContributionBean.getTotalContribution()+"");

					ImageLoader.getInstance(this).displayImage(teamContributionBean.getAvatar(), rankIcons[i],
							new AvatarLoadListener(rankIcons[i]));
					// Only ranks four to ten have a level-icon view; the first three are null and
					// skipped here.
					if(rankLevelIcons[i]!=null){
						String userIconUrlAll = teamContributionBean.getNormalImage();
						userIconUrlAll = Utils.formatImageUrl(userIconUrlAll);
						Utils.loadImage(this, userIconUrlAll, rankLevelIcons[i], 15);
					}
					// The foreground view is looked up by id on demand and shown only for ranks
					// five to ten.
					if(rankFgIds[i]!=-1){
						findViewById(rankFgIds[i]).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Returns the three anchor slots to their empty look with a placeholder name and no badge,
	 * contribution or head.
	 */
	private void resetProtectRank(){
		// A resource id of 0 removes the background, clearing any status badge left from a
		// previous load.
		protectRankStatusOne.setBackgroundResource(0);
		protectRankStatusTwo.setBackgroundResource(0);
		protectRankStatusThree.setBackgroundResource(0);

		protectRankNameOne.setText("虚位以待");
		protectRankNameTwo.setText("虚位以待");
		protectRankNameThree.setText("虚位以待");

		protectRankContributionOne.setText("");
		protectRankContributionTwo.setText("");
		protectRankContributionThree.setText("");

		// INVISIBLE rather than GONE keeps each slot's layout fixed while it is empty.
		protectRankHeadOne.setVisibility(View.INVISIBLE);
		protectRankHeadTwo.setVisibility(View.INVISIBLE);
		protectRankHeadThree.setVisibility(View.INVISIBLE);
	}
	/**
	 * Image callback bound to one ImageView that shows the loaded bitmap cropped to a round shape.
	 */
	public class AvatarLoadListener implements ImageLoader.ImageListener {
		private ImageView imageView;

		public AvatarLoadListener(ImageView view) {
			imageView = view;
		}

		/**
		 * Load errors are ignored, so the view keeps whatever image or background it already had.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bmap = response.getBitmap();
			// Every delivered bitmap goes through Utils.toRoundBitmap with 0 as the second
			// argument before being set on the bound view.
			imageView.setImageBitmap(Utils.toRoundBitmap(bmap, 0));
		}
	}
}
