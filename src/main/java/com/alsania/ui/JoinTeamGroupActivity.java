/*
 * Lists groups a user can apply to join, paged 20 at a time from the server, with pull-to-refresh
 * and scrolling to load further pages. A header refresh sets startIndex to 0 and calls
 * loadTeamGroups, which uses the loading flag to block repeat requests and sends the uid, offset
 * and page size; onTeamGroupsLoaded then clears the flag, replaces or extends teamGroups, moves
 * startIndex on, sets hasMore and updates the footer. Tapping a row's join view sends an apply
 * request for the group whose bean is stored in the view's tag. The title-bar button opens a menu
 * dialog below the title bar for creating or searching groups, and showCoverDialog and
 * dismissCover control a second dialog built in init.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamGroupParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.TeamJoinDialog;

import app.ui.adapter.TeamGroupAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加入军团 Activity
 */
public class JoinTeamGroupActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener,
		View.OnClickListener {

	private ImmersiveStatusBar statusBar;
	private PullToRefreshView refreshView;
	private ListView listView;
	private TeamGroupAdapter adapter;

	private LoadMoreFooter footerHelper;
	private View footerView;

	private LoginResultInfo loginInfo;

	/**
	 * True only when the last page came back with the full 20 rows; onScroll reads it to decide
	 * whether to fetch more.
	 */
	private boolean hasMore = false;

	/**
	 * The last state given to onScrollStateChanged; onScroll ignores callbacks while it is idle.
	 */
	private int scrollState;

	/**
	 * Offset of the next page: set to 0 by a header refresh and increased by the number of rows
	 * each page returns.
	 */
	private int startIndex = 0;

	private Button openButton;

	/**
	 * A new dialog is built each time the menu opens.
	 */
	private TeamJoinDialog armyDialog;

	private Dialog coverDialog;

	private RelativeLayout mineLayout;
	private RelativeLayout searchLayout;
	/**
	 * 是否正在加载，防止重复请求
	 */
	private boolean loading = false;
	private ArrayList<TeamGroupBean> teamGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_layout);
		StatusBarUtils.applyImmersive(this, null);
		teamGroups = new ArrayList<>();
		// Read once here; every request below takes the uid from it.
		loginInfo = AppPreferences.loadLoginInfo(JoinTeamGroupActivity.this);
		init();
		StatusBarUtils.setStatusBarColor(this, statusBar, R.color.navigationbar_bg, true);
	}

	@Override
	public void init() {
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		TextView title =  (TextView) findViewById(R.id.tv_nav_title);
		title.setText(getResources().getString(R.string.join_team));
		TextView screen = (TextView) findViewById(R.id.tv_nav_right);
		screen.setVisibility(View.GONE);
		openButton = (Button) findViewById(R.id.btn_right);
		openButton.setBackgroundResource(R.drawable.icon_army_title_open);
		openButton.setVisibility(View.VISIBLE);
		openButton.setOnClickListener(this);

		coverDialog = new Dialog(this, R.style.armydialog);
		coverDialog.setContentView(R.layout.dialog_army_cover);

		statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_store_content);

		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getView();

		// The footer is added before setAdapter, which older Android versions require for a
		// ListView.
		listView.addFooterView(footerView);

		adapter = new TeamGroupAdapter(this, this,this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Going back to offset 0 makes the result replace the list instead of being appended to
		// it.
		startIndex = 0;
		loadTeamGroups();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			finish();
			break;
		case R.id.btn_right:
			// Shows the close icon while the menu is open; resetOpenButton brings back the open
			// icon.
			openButton.setBackgroundResource(R.drawable.icon_army_title_close);
			showMenuDialog();
			break;
			case R.id.tv_team_group_join:
				// The join view's tag must hold the row's TeamGroupBean; its id picks the group to
				// apply to.
				TeamGroupBean group = (TeamGroupBean)v.getTag();
				applyToGroup(group.getId());
				break;
		default:
			break;
		}
	}

	private void showJoinResult(HashMap<Object, Object> result) {

		if (result == null)
			return;

		int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		// Status 0 shows the local success tip; any other status shows the server's message.
		if (statusCode == 0) {
			Utils.showToast(this, getResources().getString(R.string.army_team_apply_success_tip));
		} else {
			Utils.showToast(this, message);
		}
	}

	private void applyToGroup(int groupId){
		RequestParams params = new RequestParams(); // 请求参数

		params.putInt("uid", loginInfo.getUserId());
		params.putInt("armyGroupId", groupId);
		String sKey = HttpRequest.buildUrl("armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
		GetBaseParser parser = new GetBaseParser();
		HttpRequest request = new HttpRequest(sKey, params, parser,
				JoinTeamGroupActivity.this);
		request.start(new OnRequestFinishListener() {

			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> dictionary = (HashMap<Object, Object>) result;
				showJoinResult(dictionary);
			}

		});
	}
	private void showMenuDialog() {
		armyDialog = new TeamJoinDialog(this, this, R.style.armydialog);
		armyDialog.setCanceledOnTouchOutside(true);
		armyDialog.setContentView(R.layout.layout_join_team);
		mineLayout = (RelativeLayout) armyDialog.findViewById(R.id.layout_dialog_army_function_mine);
		searchLayout = (RelativeLayout) armyDialog.findViewById(R.id.layout_dialog_army_function_search);

		mineLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JoinTeamGroupActivity.this, ArmyCreateActivity.class);
				startActivity(intent);
				armyDialog.dismiss();
			}
		});
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JoinTeamGroupActivity.this, SearchArmyActivity.class);
				startActivity(intent);
				armyDialog.dismiss();
			}
		});
		// Puts the dialog just under the title bar: y is the title-bar height plus the status-bar
		// height, and the height is the rest of the screen. For example, a 1920 px screen with a
		// 63 px status bar and a 144 px title bar gives y 207 and height 1713.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		armyDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Window window = armyDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.TOP);
		wl.x = 0;
		int paddingTop = (int) getResources().getDimension(R.dimen.titlebar_high);
		wl.y = paddingTop + statusBarHeight;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = screenHeight - paddingTop - statusBarHeight;
		window.setAttributes(wl);
		armyDialog.show();
	}

	/**
	 * 加载军团列表
	 */
	private void loadTeamGroups() {
		// A request already in flight makes this call do nothing, so fast scrolling or a second
		// refresh cannot send duplicate pages.
		if (loading)// 防止重复请求
			return;
		loading = true;
		// The footer state depends on whether this is the first page (0) or a later one (1).
		if (startIndex == 0) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(1);
		}
		
		RequestParams params = new RequestParams(); // 请求参数
		params.putInt("uid", loginInfo.getUserId());
		params.putInt("startindex", startIndex);
		// The page size of 20 must match the size check in onTeamGroupsLoaded.
		params.putInt("recordnum", 20);
		
		String sKey = HttpRequest.buildUrl("armyservice11/armygroupinfo/getarmygrouplist.do", 1);
		GetTeamGroupParser parser = new GetTeamGroupParser();
		HttpRequest request = new HttpRequest(sKey, params, parser,
				JoinTeamGroupActivity.this);
		request.start(new OnRequestFinishListener() {

			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> dictionary = (HashMap<Object, Object>) result;
				onTeamGroupsLoaded(dictionary);
			}

		});
	}

	@SuppressWarnings("unchecked")
	private void onTeamGroupsLoaded(HashMap<Object, Object> dictionary) {

		// The header is completed and the flag cleared before the null check, so a failed request
		// still lets the user try again.
		refreshView.onHeaderRefreshComplete(); // 结束头视图刷新动画
		loading = false;// 加载结束

		if (dictionary == null)
			return;

		int statusCode = (Integer) dictionary.get(ApiEndpoints.statusCodeKey);
		String message = (String) dictionary.get(ApiEndpoints.messageKey);

		// A status other than defaultCode shows the message and leaves the list and offset as they
		// were.
		if (statusCode != ApiEndpoints.defaultCode) {
			Utils.showToast(this, message);
			return;
		}

		ArrayList<TeamGroupBean> groups = (ArrayList<TeamGroupBean>) dictionary
				.get("armyGroupList");
		// A first page throws away what was gathered before.
		if (startIndex == 0) {// 清空
			teamGroups.clear();
		}
		if (groups != null && !groups.isEmpty()) {
			teamGroups.addAll(groups);
			// A full page means there may be more. For example, 20 rows give hasMore true and move
			// startIndex from 0 to 20; a following page of 7 gives hasMore false and startIndex
			// 27.
			if (groups.size() < 20) {// 大小不为num，没有更多数据了
				hasMore = false;
			} else {
				hasMore = true;
			}
			startIndex += groups.size();
		} else {
			hasMore = false;
		}

		// Footer state 0 while more pages remain, 2 when the list is complete.
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.setGroups(teamGroups);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Loads start only while the user is scrolling or flinging, not from callbacks during
		// layout.
		if (scrollState == SCROLL_STATE_IDLE) {
			return;
		}

		// True when the last visible position is the last item, footer included, e.g. first 15
		// with 6 visible out of 21 gives 20 == 20.
		if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			if (hasMore && !loading) {
				loadTeamGroups();
			}
		}
	}

	public void resetOpenButton() {
		// The null check covers a call made before init has set the button.
		if (openButton != null) {
			openButton.setBackgroundResource(R.drawable.icon_army_title_open);
		}
	}

	/**
	 * Uses the same geometry as the menu dialog, so the cover sits under the title bar.
	 */
	public void showCoverDialog() {
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		coverDialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnimCover);
		Window window = coverDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.TOP);
		wl.x = 0;
		int paddingTop = (int) getResources().getDimension(
				R.dimen.titlebar_high);
		wl.y = paddingTop + statusBarHeight;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = screenHeight - paddingTop - statusBarHeight;
		window.setAttributes(wl);
		coverDialog.show();
	}

	public void dismissCover() {
		if (coverDialog != null) {
			coverDialog.dismiss();
		}
	}

}
