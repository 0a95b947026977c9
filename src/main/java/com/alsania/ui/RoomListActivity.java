/*
 * Shows a paged list of rooms for one theme, chosen by the theme_id extra. requestRooms queues a
 * RequestTask with id 20018 that asks for 20 records from startIndex. Its result returns through
 * refresh, which replaces or appends to rooms depending on replaceOnLoad, advances startIndex and
 * updates the load-more footer. Pull-to-refresh rewinds to the start index given in the intent and
 * replaces the list, while scrolling to the bottom appends the next page. The loading flag allows
 * only one request in flight at a time.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.ThemeRoomListAdapter;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	private PullToRefreshView refreshView;
	private ListView listView;

	private LoadMoreFooter footer;
	private View footerView;
	private int scrollState;

	private ThemeRoomListAdapter adapter;

	private View headerView;
	private ImageView closeButton;

	private String themeTitle;

	/**
	 * Offset sent as startindex, advanced by each received page's size.
	 */
	private int startIndex = 0;
	private boolean hasMore = false;
	private boolean loading = false;
	private int themeId = 0;
	/**
	 * The offset from the "theme_start_index" extra, restored on every pull-to-refresh.
	 */
	private int initialStartIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_list_layout);
		themeId = getIntent().getIntExtra("theme_id", 0);
		themeTitle = getIntent().getStringExtra("theme_title");
		startIndex = getIntent().getIntExtra("theme_start_index", 0);
		initialStartIndex = startIndex;
		hasMore = false;
		((TextView)findViewById(R.id.tv_nav_title)).setText(themeTitle);
		findViewById(R.id.btn_nav_left).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_nav_right).setVisibility(View.GONE);
		findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoomListActivity.this.finish();
			}
		});
		init();
	}

	private ArrayList<AttentionRoomInfo> rooms = new ArrayList<AttentionRoomInfo>();
	/**
	 * True for refreshes, which clear rooms before adding; false for scroll-triggered loads, which
	 * append.
	 */
	private boolean replaceOnLoad = true;

	@Override
	public void init() {
		EventTracker tracker = EventTracker.getInstance();
		EventBuilder builder = EventBuilder.create();
		builder.setPage("Navigation");
		builder.setModule("MoreRoom");
		builder.setElement("RoomList");
		builder.setAction(EventAction.View);
		tracker.track(builder.build());
		headerView = View.inflate(this, R.layout.live_room_pager, null);
		closeButton = (ImageView) headerView
				.findViewById(R.id.iv_pager_close);
		// Collapses the header to zero height, hides its close button and clears
		// ShowSelfApp.sessionReady.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowSelfApp.sessionReady = false;
				headerView.getLayoutParams().height = 0;
				closeButton.setVisibility(View.GONE);
			}
		});
		MyViewPager pager = (MyViewPager) headerView.findViewById(R.id.viewpager);

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_store_content);
		footer = new LoadMoreFooter(this);
		footerView = footer.getFooterView();
		adapter = new ThemeRoomListAdapter(this);
		// The header and footer count in the item totals the scroll listener receives.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	public void refresh(Object... params) {
		// The progress dialog, header spinner and loading flag are reset before the null check, so
		// an empty response still allows the next request.
		Utils.dismissProgressDialog(null);
		refreshView.onHeaderRefreshComplete();
		loading = false;
		// params follow the handler's order: task id, then response map, then arg1, which is not
		// read here.
		Integer taskId = (Integer) params[0];
		HashMap<?, ?> map = (HashMap<?, ?>) params[1];
		if (map == null)
			return;
		int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);

		if (taskId == 20018) {
			if (status == 0) {

				@SuppressWarnings("unchecked")
				ArrayList<AttentionRoomInfo> rooms = (ArrayList<AttentionRoomInfo>) map
						.get("rooms");

				JSONArray posterJSONArray = (JSONArray) map.get("poster");

				if (rooms != null && !rooms.isEmpty()) {
					if (replaceOnLoad) {
						this.rooms.clear();
					}
					this.rooms.addAll(rooms);
					// A full page of 20 means more may follow. Starting at 0, a page of 20 rooms
					// sets startIndex to 20 and hasMore to true; a later page of 7 makes
					// startIndex 27 and hasMore false.
					if (rooms.size() < 20) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += rooms.size();
				}else{
					if (replaceOnLoad) {
						this.rooms.clear();
					}
					hasMore = false;
				}

				// The footer gets state 0 when more pages remain and 2 when none do; requestRooms
				// sets 1 while loading.
				if (hasMore) {
					footer.setState(0);
				} else {
					footer.setState(2);
				}
				adapter.setData(this.rooms);
				adapter.notifyDataSetChanged();
			} else {
				// A failure status shows the server's message and leaves the list and paging state
				// untouched.
				Utils.showToast(this, message);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh during a load is dropped, and only the header is closed.
		if (loading) {
			refreshView.onHeaderRefreshComplete();
			return;
		}
		replaceOnLoad = true;
		startIndex = initialStartIndex;
		requestRooms();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so returning to the screen puts the header into its refreshing
		// state.
		refreshView.headerRefreshing();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only scrolling while not idle can trigger paging.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			int lastPosition = firstVisibleItem + visibleItemCount - 1;
			// Fires when the last visible row is the final row, footer included; for example,
			// first row 5 with 6 rows visible gives 10, which matches a total of 11.
			if (lastPosition == totalItemCount - 1) {
				if (hasMore && !loading) {
					replaceOnLoad = false;
					requestRooms();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Set to null in onDestroy, so messages handled after that are dropped.
			if (handler == null)
				return;
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}
	
	private void requestRooms(){
		if(!loading){
			loading = true;
			footer.setState(1);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			// This page size of 20 matches the threshold refresh uses to decide hasMore.
			map.put("startindex", startIndex);
			map.put("recordnum", 20);
			map.put("theme_id", themeId);
			
			RequestTask task = new RequestTask(20018, map);
			addTask(task,this);
		}
	}
	
}
