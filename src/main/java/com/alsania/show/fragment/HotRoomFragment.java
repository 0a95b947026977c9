/*
 * Shows one category's rooms as a paged, pull-to-refresh list with a poster carousel in the list
 * header. A refresh, or a scroll to the end of the list, calls requestRoomPage, which fetches 20
 * rooms starting at startIndex. onRoomsLoaded then appends those rooms to rooms, advances
 * startIndex, updates the footer and adapter, and either shows or collapses the poster header. The
 * loading flag and requestSeq are shared by these paths, so only one page request runs at a time
 * and any response superseded by a refresh is dropped. Becoming visible to the user starts a
 * refresh, either at once or from initViews once the views exist.
 */
package com.alsania.show.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GetHallRoomsParser;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.BannerPagerAdapter;
import app.ui.adapter.RoomListAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself in initViews as both the header-refresh listener and the list's scroll
 * listener.
 */
public class HotRoomFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Set in initViews; context is the application context, used to create the dot RadioButtons
	 * and for dip conversions in showPosterBoard.
	 */
	private Activity activity;
	private Context context;
	/**
	 * the pull-to-refresh view
	 */
	private PullToRefreshView refreshView;
	/**
	 * the room list
	 */
	private ListView listView;
	/**
	 * 列表底部语&加载更多&正在加载
	 */
	private LoadMoreFooter footerController;
	private View footerView;
	/**
	 * True while the last page came back full (20 rooms); gates the auto-load in onScroll.
	 */
	private boolean hasMore = false;
	private boolean loading = false;

	/**
	 * Latest value from onScrollStateChanged; onScroll loads more only when this is not idle.
	 */
	private int scrollState;
	/**
	 * Offset sent as startindex; set to rooms.size() after each non-empty page and reset to 0 on
	 * refresh.
	 */
	private int startIndex = 0;
	private RoomListAdapter roomAdapter;
	/**
	 * Read from the fragment arguments "id" and "name"; categoryId selects the URL path, and both
	 * are sent with the tracking events.
	 */
	private int categoryId;
	private String tabName;
	/**
	 * 该控件为RaidoGroup动态生成所需参数
	 */
	private RadioGroup.LayoutParams dotLayoutParams;
	private MyViewPager posterPager;
	private View headerView;
	private ImageView closePosterButton;
	private RadioGroup dotGroup;
	/**
	 * Page views handed to BannerPagerAdapter; may hold twice the poster count, see
	 * showPosterBoard.
	 */
	private ArrayList<View> posters = new ArrayList<View>();
	/**
	 * All rooms loaded since the last refresh, passed whole to the adapter after each page.
	 */
	private List<AttentionRoomInfo> rooms = new ArrayList<AttentionRoomInfo>();
	// 房间在线人数总计
	private int onlineTotal = 0;
	//fragment对用户是否visible
	private boolean visibleToUser = false;
	/**
	 * Incremented by every refresh; a response whose captured value differs is stale and is
	 * ignored.
	 */
	private int requestSeq = 0;

	/**
	 * The loading flag allows one request at a time. It is cleared in onRoomsLoaded, or by a
	 * refresh that replaces the request in flight, so every current response path must go there.
	 */
	private void requestRoomPage() {
		if(loading){
			return;
		}
		loading = true;
		RequestParams paramsPoster = new RequestParams();
		// Example: categoryId 7 and startIndex 40 give v2/homepage/rooms/7, which goes through
		// buildUrl and then gets &startindex=40&recordnum=20 appended. The page size 20 must match
		// the full-page test in onRoomsLoaded.
		String url = String.format("v2/homepage/rooms/%s", categoryId + "");
		url = HttpRequest.buildUrl(url, 1);
		url = url + "&startindex" + "=" + startIndex + "&recordnum=20";
		GetHallRoomsParser parserPoster = new GetHallRoomsParser();
		HttpRequest httpPoster = new HttpRequest(url, paramsPoster, parserPoster, getBaseActivity());
		// Captured per request so the callback can tell whether a refresh happened after it was
		// sent.
		final int seq = requestSeq;
		httpPoster.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				// A stale response returns without touching loading or the list, because the
				// refresh that incremented requestSeq already reset them and now owns the flag.
				if (seq != requestSeq) {
					return;
				}
				HashMap<Object, Object> map = (HashMap<Object, Object>) result;
				onRoomsLoaded(map);
			}
		});
	}

	private void onRoomsLoaded(HashMap<Object, Object> map){
		// Ends the pull-to-refresh animation for every current response, including failures and
		// null results.
		refreshView.onHeaderRefreshComplete();

		// Cleared before the null check so a failed request does not block later pages.
		loading = false;

		if(map == null){
			return;
		}


		Integer statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);

		// Only status 0 updates the list; any other status shows the server message as a toast and
		// leaves rooms, startIndex and hasMore unchanged.
		if(statusCode == 0){
            JSONArray video_poster = (JSONArray) map.get("poster");
			// The banner appears only when posters exist and ShowSelfApp.sessionReady is set. The
			// close button clears that flag, so later loads keep the header at zero height until
			// the flag is set again.
			if(video_poster != null && video_poster.length() > 0 && ShowSelfApp.sessionReady){
				// Header is 83 dip high, and showPosterBoard rebuilds the pages on each successful
				// load.
				headerView.getLayoutParams().height = DensityUtils.dipToPxWithContext(activity, 83);
				closePosterButton.setVisibility(View.VISIBLE);
				dotGroup.setVisibility(View.VISIBLE);
				showPosterBoard(video_poster);
			}else{
				headerView.getLayoutParams().height = 0;
				closePosterButton.setVisibility(View.GONE);
				dotGroup.setVisibility(View.GONE);
			}

			ArrayList<AttentionRoomInfo> roomInfos = (ArrayList<AttentionRoomInfo>) map.get("rooms");
			// onlinenum is summed across pages; a refresh resets the total to 0.
			if (map.containsKey("onlinenum")) {
				Integer audiences = (Integer) map.get("onlinenum");
				onlineTotal = onlineTotal + audiences;
			}

			if (roomInfos != null && roomInfos.isEmpty() == false) {
				// A short page means the end was reached: 20 rooms keeps paging on, while 13 stops
				// it.
				if (roomInfos.size() < 20) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				rooms.addAll(roomInfos);
				// Collects only this page's room ids for the tracking event.
				JSONArray roomIds = new JSONArray();
				for (int i = 0; i < roomInfos.size(); i++) {
					AttentionRoomInfo info = roomInfos.get(i);
					roomIds.put(info.roomid);
				}
				// startIndex still holds the pre-append offset here. So 0 marks the first page
				// after a refresh (FlipDown), and any other value marks a further page (FlipUp).
				if (startIndex == 0) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setModule("Navigation");
					builder.setPage("Tabs");
					builder.setElement("RoomList");
					builder.setAction(EventAction.FlipDown);
					builder.addParam("category", categoryId);
					builder.addParam("tabName", tabName);
					builder.addParam("rooms", roomIds.toString());
					tracker.track(builder.build());
				}
				else{
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setModule("Navigation");
					builder.setPage("Tabs");
					builder.setElement("RoomList");
					builder.setAction(EventAction.FlipUp);
					builder.addParam("category", categoryId);
					builder.addParam("tabName", tabName);
					builder.addParam("rooms", roomIds.toString());
					tracker.track(builder.build());
				}

				// The next offset equals the number of rooms held: after two pages of 20, the next
				// request asks from 40.
				startIndex = rooms.size();
			}
			else{
				// An empty or missing room list ends paging.
				hasMore = false;
			}
			if (hasMore) {
				footerController.setState(0);
			} else {
				footerController.setState(3);
			}
			// Passes the full accumulated list and running online total, not just this page.
			roomAdapter.setData(onlineTotal,rooms);
			roomAdapter.notifyDataSetChanged();
		}else{
			Utils.showToast(getActivity(), message);
		}
  }

	/**
	 * Opens the link stored as each poster view's tag. Rapid repeat clicks are dropped, and a link
	 * that fails to parse is logged and opens nothing.
	 */
	private View.OnClickListener rowClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (Utils.isFastClick())
				return;
			String urlForSkip = (String) v.getTag();
			Intent intent = null;
			try {
				intent = DeepLinkHelper.parseUrlToIntent(urlForSkip, getActivity().getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent != null) {
				DeepLinkHelper.startActivity(getActivity(), intent);
			}
		}
	};

	/**
	 * Rebuilds the carousel from JSON posters, each with "image" and "action". Detaching the
	 * adapter and clearing old views first keeps pages from a previous load out of the new set.
	 */
	private void showPosterBoard(final JSONArray posterArray) {
		posterPager.setAdapter(null);
		posterPager.removeAllViews();
		posters.clear();
		for (int i = 0; i < posterArray.length(); i++) {
			JSONObject createPoster = posterArray.optJSONObject(i);
			View imageContainer = View.inflate(getActivity(), R.layout.area_board_poster, null);
			ImageView image = (ImageView) imageContainer.findViewById(R.id.iv_poster_bg);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageContainer.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
			ImageLoader.getInstance(getActivity()).displayImage(createPoster.optString("image"), image, R.drawable.viewpager_image);
			imageContainer.setOnClickListener(rowClickListener);
			imageContainer.setTag(createPoster.optString("action"));
			posters.add(imageContainer);
		}
		// With 2 or 3 posters, a second copy of each is inflated, giving 4 or 6 pages. The copies
		// are new inflations because a view can have only one parent.
		if (posters.size() == 2 || posters.size() == 3) {
			for (int i = 0; i < posterArray.length(); i++) {
				JSONObject createPoster = posterArray.optJSONObject(i);
				View imageContainer = View.inflate(getActivity(), R.layout.area_board_poster, null);
				ImageView image = (ImageView) imageContainer.findViewById(R.id.iv_poster_bg);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageContainer.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
				ImageLoader.getInstance(getActivity()).displayImage(createPoster.optString("image"), image, R.drawable.viewpager_image);
				imageContainer.setOnClickListener(rowClickListener);
				imageContainer.setTag(createPoster.optString("action"));
				posters.add(imageContainer);
			}
		}

		dotGroup.removeAllViews();
		if (dotLayoutParams == null) {
			dotLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dipToPxWithContext(context, 6), DensityUtils.dipToPxWithContext(context, 6));
		}
		dotLayoutParams.rightMargin = DensityUtils.dipToPxWithContext(context, 4);

		// Dots follow the poster count, not the page count, so duplicated pages share a dot.
		for (int i = 0, length = posterArray.length(); i < length; i++) {
			RadioButton dotButton = new RadioButton(context);
			// 去除radio默认样式
			dotButton.setButtonDrawable(new BitmapDrawable());
			dotButton.setBackgroundResource(R.drawable.ridao_state);
			dotButton.setLayoutParams(dotLayoutParams);
			dotGroup.addView(dotButton);
		}
		// Expects at least one poster; onRoomsLoaded only calls this with a non-empty array.
		RadioButton dot = (RadioButton) dotGroup.getChildAt(0);
		// 第一次生成时设置第一个图标为按下样式
		dot.setChecked(true);

		posterPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// viewpager 滑动时修改小圆点
				RadioButton dot = (RadioButton) dotGroup.getChildAt(position % posterArray.length());
				dot.setChecked(true);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(getActivity(), posters);
		posterPager.setAdapter(pagerAdapter);
		// Starts far into the index range. posters.size() is always a multiple of the poster
		// count, so the start page maps to dot 0: 4 pages gives item 2000, and 2000 % 2 = 0.
		posterPager.setCurrentItem(posters.size() * 500, true);
		posterPager.startAutoFlowTimer();
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
	}

	@Override
	protected void initViews() {
		// The activity is kept for dip conversions in onRoomsLoaded; its application context is
		// used when creating dots.
		activity = getBaseActivity();
		context = activity.getApplicationContext();

		Bundle arguments = getArguments();
		// Requires arguments holding "id" and "name".
		categoryId = arguments.getInt("id");
		tabName = arguments.getString("name");

		headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		dotGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
		closePosterButton = (ImageView) headerView.findViewById(R.id.iv_pager_close);
		closePosterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared flag so later loads keep the banner hidden, then collapses
				// this header at once.
				ShowSelfApp.sessionReady = false;
				headerView.getLayoutParams().height = 0;
				closePosterButton.setVisibility(View.GONE);
				dotGroup.setVisibility(View.GONE);
			}
		});
		posterPager = (MyViewPager) headerView.findViewById(R.id.viewpager);

		refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
		listView = (ListView) findView(R.id.lv_store_content);
		footerController = new LoadMoreFooter(getActivity());
		footerView = footerController.getFooterView();

		roomAdapter = new RoomListAdapter(2, getActivity());
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(roomAdapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		// Handles a visibility hint that arrived before the views existed.
		if(visibleToUser)
			refreshView.headerRefreshing();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging state and increments requestSeq so an in-flight response is discarded.
		// loading is cleared so the guard in requestRoomPage lets the new request through at once.
		startIndex = 0;
		onlineTotal = 0;
		rooms.clear();
		requestSeq++;
		loading = false;
		requestRoomPage();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 监听listview滑到最后一项时自动加载
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The left side equals totalItemCount - 1 only when the last row, counting header and
		// footer, is on screen. For example, first 10, visible 6 and total 16 triggers a load.
		if (scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1) && hasMore && loading == false) {
			requestRoomPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onLazyLoad() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.visibleToUser = isVisibleToUser;
		// Before initViews, refreshView is null, so only the flag is kept and initViews starts the
		// refresh.
		if(isVisibleToUser && refreshView != null)
			refreshView.headerRefreshing();
		super.setUserVisibleHint(isVisibleToUser);
	}
}
