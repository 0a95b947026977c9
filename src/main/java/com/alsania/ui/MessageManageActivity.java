/*
 * Shows a paged list of push subscription entries, with a master push switch and per-entry push
 * options. Each request goes out through addTask with a numeric id, and the shared refresh
 * callback branches on that id. 200037 loads a page, 200038 follows a per-entry change by
 * reloading from offset 0, and 200039 follows a switch change by putting the header into its
 * refreshing state. One loading flag gates every request, so a new request is skipped while one is
 * pending. startIndex and hasMore track paging between calls.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageManageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.SlipButton;

import app.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageManageActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	private PullToRefreshView refreshView;
	private MessageAdapter adapter;
	private ArrayList<MessageManageInfo> messages;
	private LoadMoreFooter emptyView;
	private ListView listView;
	/**
	 * Cleared when a page returns fewer than recordNum entries or push is off, which stops
	 * scroll-triggered loading.
	 */
	private boolean hasMore = true;

	private SlipButton pushSwitch;
	private int scrollState;
	private View footerView;
	private LoginResultInfo loginInfo;
	private boolean loading = false;
	/**
	 * Offset of the next page. It grows by each page's size and resets to 0 on a header refresh or
	 * after a per-entry push change; with recordNum 10 and full pages, requests start at 0, 10,
	 * 20.
	 */
	private int startIndex = 0;
	private int recordNum = 10;

	/**
	 * Sends a page request only when more data may exist and nothing is pending. The reply comes
	 * back to refresh under id 200037, which clears loading.
	 */
	private void requestMessages() {
		if (hasMore && !loading) {
			loading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("startIndex", startIndex);
			params.put("recordNum", recordNum);
			params.put("type", 4);
			params.put("fuid", loginInfo.getUserId());
			addTask(new RequestTask(200037, params),
					MessageManageActivity.this);
		}
	}

	/**
	 * Runs after a page arrives: it ends the header spinner, sets the footer to show either the
	 * empty hint or the paging state, and binds the list.
	 */
	private void refreshList() {
		refreshView.onHeaderRefreshComplete();
		// The same footer serves as the empty view, showing an image and a hint when no entries
		// are loaded.
		if (messages.size() == 0) {
			emptyView.showEmptyView(R.drawable.fish_nothing,
					"暂时木有推送，快去关注主播吧~", 120);
		} else {
			if (hasMore)
				emptyView.setFooterState(LoadMoreFooter.STATE_MORE);
			else
				emptyView.setFooterState(LoadMoreFooter.STATE_ALL);
		}

		if (adapter == null) {
			adapter = new MessageAdapter(this, messages);
			listView.setAdapter(adapter);
		} else {
			adapter.setMessages(messages);
		}
	}

	private void updatePushSwitch(boolean push) {
		// On sends 1 and off sends 0, matching how the loaded value is read.
		int intPush = push ? 1 : 0;
		// Skipped while another request is pending; the 200039 reply is what leads to a reload.
		if (!loading) {
			loading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("push_switch", intPush);
			addTask(new RequestTask(200039, params),
					MessageManageActivity.this);
		}
	}

	/**
	 * Changes push for one user by uid; the reply restarts paging from 0 so the list is reloaded.
	 */
	public void updatePushOptions(int uid, int push, int type) {
		if (!loading) {
			loading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("fuid", uid);
			params.put("push", push);
			params.put("type", type);
			addTask(new RequestTask(200038,
					params), MessageManageActivity.this);
		}

	}

	@Override
	public void init() {
		loginInfo = AppPreferences.loadLoginInfo(MessageManageActivity.this);
		TextView title = (TextView) findViewById(R.id.tv_nav_title);
		Button backbt = (Button) findViewById(R.id.btn_nav_left);
		listView = (ListView) this.findViewById(R.id.lv_message_manage);
		title.setText("推送管理");
		backbt.setOnClickListener(this);
		refreshView = (PullToRefreshView) this
				.findViewById(R.id.refresh_activity);
		pushSwitch = (SlipButton) this.findViewById(R.id.slipbutton_manage_all);
		// The footer view added below the list reports both the empty state and the paging state.
		emptyView = new LoadMoreFooter(this);
		footerView = emptyView.getFooterView();
		listView.addFooterView(footerView);
		pushSwitch.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(MessageManageActivity.this);
		messages = new ArrayList<MessageManageInfo>();
		// An empty adapter is bound at once, so refreshList later only swaps in the loaded
		// messages.
		adapter = new MessageAdapter(MessageManageActivity.this,
				messages);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				MessageManageActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// More is loaded only while the list is scrolling or flinging, so onScroll calls
				// made while idle never fire a request.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// True when the last visible position is the last adapter position, counting
					// the footer. For example, first 5, visible 6 and total 11 give 10 == 10.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
							&& hasMore) {
						requestMessages();
						// The footer shows loading even when requestMessages skipped the request
						// because one was pending.
						emptyView.setFooterState(LoadMoreFooter.STATE_LOADING);
					}
				}

			}
		});

		pushSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) {
				updatePushSwitch(CheckState);
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_nav_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manage);
		init();
		refreshView.headerRefreshing();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// If a request is pending, the pull ends at once instead of starting a second load.
		if (loading) {
			refreshView.onHeaderRefreshComplete();
			return;
		}
		startIndex = 0;
		hasMore = true;
		requestMessages();
	}

	@Override
	public void refresh(Object... params) {
		// Every reply clears loading first, whatever its id or result, so the next request can be
		// sent.
		loading = false;
		Integer id = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
		if (result != null) {
			int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String msg = (String) result.get(ApiEndpoints.messageKey);
			switch (id) {
				case 200037:
					if (code == 0) {

						int push = (Integer) result.get("push_switch");
						ArrayList<MessageManageInfo> messages = (ArrayList<MessageManageInfo>) result
								.get("members");
						if (push == 0)
							pushSwitch.setState(false);
						else
							pushSwitch.setState(true);

						// With push off, the server list is dropped and the local list is cleared,
						// so the empty hint is shown.
						if (!pushSwitch.getState()) {
							messages = null;
							if (this.messages != null) {
								this.messages.clear();
							}
						}

						if (messages != null) {
							if (this.messages == null) {
								this.messages = new ArrayList<MessageManageInfo>();
							}
							// A page at offset 0 replaces the list, and later pages are appended.
							if (startIndex == 0)
								this.messages.clear();
							this.messages.addAll(messages);
							// A short page marks the end. For example, 7 entries with recordNum 10
							// set hasMore to false and move startIndex on by 7.
							if (messages.size() < recordNum)
								hasMore = false;
							else
								hasMore = true;
							startIndex += messages.size();
						} else {
							hasMore = false;
						}
						refreshList();
					} else {
						refreshView.onHeaderRefreshComplete();
						emptyView.setFooterState(LoadMoreFooter.STATE_MORE);
						Utils.showToast(this, msg);
					}
					break;
				// The reply code is not checked here; paging restarts from 0 and reloads.
				case 200038:
					startIndex = 0;
					hasMore = true;
					requestMessages();
					break;
				case 200039:
					if (code == 0) {
						refreshView.headerRefreshing();
					} else {
						Utils.showToast(this, msg);
					}
					break;
			}
		} else if (id == 200037) {
			refreshView.onHeaderRefreshComplete();
			emptyView.setFooterState(LoadMoreFooter.STATE_MORE);
		}
	}

}
