/*
 * Shows recently viewed rooms in a list with a load-more footer. Results arrive through
 * refresh(type, map): on status 0 the "rooms" list is added to rooms, any "onlinenum" is added to
 * the running onlineNum, hasMore is set when a page holds 100 or more entries, and the footer is
 * set to empty, more or done before both values go to the adapter. onHeaderRefresh only resets
 * rooms and onlineNum.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.RoomListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最近浏览主播列表界面
 * 
 */
public class LatelyWatchAnchorActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView listView;

	private PullToRefreshView refreshView;

	private RoomListAdapter adapter;

	private LoadMoreFooter footerHelper;

	private View footerView;
	private TextView titleTv;
	/** 是否有更多数据 */
	private boolean hasMore = false;

	/**
	 * A running total summed over every page since the last header refresh, e.g. 12 then 5 gives
	 * 17.
	 */
	private int onlineNum;

	/**
	 * Grows with each successful refresh call until a header refresh clears it.
	 */
	private ArrayList<AttentionRoomInfo> rooms = new ArrayList<AttentionRoomInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latelywatch_anchor);
		AppPreferences.loadLoginInfo(this);
		init();
	}

	@Override
	public void init() {
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_store_content);
        titleTv = (TextView) findViewById(R.id.tv_nav_title);
        titleTv.setText("最近浏览");
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getView();
		adapter = new RoomListAdapter( 2, this);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void refresh(Object... params) {
		// The header completes first, so the spinner stops even for a null map or a failure
		// status.
		refreshView.onHeaderRefreshComplete();
		// params[0] must be an Integer and params[1] the result map; both are cast without checks.
		int type = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> dictionary = (HashMap<Object, Object>) params[1];
		if (dictionary == null)
			return;
		int statusCode = (Integer) dictionary.get(ApiEndpoints.statusCodeKey);
		String message = (String) dictionary.get(ApiEndpoints.messageKey);
		if (statusCode == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<AttentionRoomInfo> tempList = (ArrayList<AttentionRoomInfo>) dictionary
					.get("rooms");
			if (dictionary.containsKey("onlinenum")) {
				int num = (Integer) dictionary.get("onlinenum");
				onlineNum = onlineNum + num;
			}
			if (tempList != null && !tempList.isEmpty()) {
				// A page with fewer than 100 entries is taken as the last one.
				if (tempList.size() < 100) { // 大小不为num，没有更多数据了
					hasMore = false;
				} else {
					hasMore = true;
				}
				rooms.addAll(tempList);
				tempList.size();
			} else { // 未获取到数据，没有其他数据
				hasMore = false;
			}
			// With no rooms at all the empty picture and text are shown; otherwise the footer is
			// state 0 when more pages remain and state 3 when none do.
			if (rooms.isEmpty()) {
				footerHelper.showEmpty(R.drawable.fish_nothing, "世界之美与您只有一步之遥，快去看直播吧~",
						167);
			} else if (hasMore) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(3);
			}
			adapter.setData(onlineNum, rooms);
			adapter.notifyDataSetChanged();
		} else {
			// A failure status shows the empty state and the server message, and leaves rooms
			// unchanged.
			footerHelper.showEmpty(R.drawable.fish_nothing, "世界之美与您只有一步之遥，快去看直播吧~",
					167);
			Utils.showToast(this, message);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing both here makes the next refresh start the count and the list from zero.
		onlineNum = 0;
		rooms.clear();
	}
}
