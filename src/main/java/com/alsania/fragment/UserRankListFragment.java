/*
 * Shows one paged ranking list. The first three entries go to a gift header above an expandable
 * list, and the rest go to the list adapter. Each 1002 request asks for 20 records starting at
 * startIndex. onDataResult appends the reply, advances startIndex and uses the reply size to
 * decide whether more pages exist. Pull-to-refresh resets startIndex to 0, and scrolling to the
 * last row requests the next page, with loading blocking a second request. Replies arrive through
 * a handler that is nulled in onDestroy.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfos;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListGiftHeader;
import com.alsania.view.LoadMoreFooter;

import app.ui.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserRankListFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	private BaseActivity activity;
	private Context appContext;
	private View footerView;
	private View titleView;
	private ExpandableListView listView;
	private PullToRefreshView refreshView;
	private RankingListGiftHeader giftHeader;
	private LoadMoreFooter footerHelper;
	/** 当前页面是否处于加载状态 */
	private boolean loading = false;
	// Set when a pull-to-refresh arrives while a page is loading: that reply is dropped and the
	// first page requested.
	private boolean refreshPending = false;
	/** 是否有更多数据 */
	private boolean hasMore = true;
	/** 记录当前开始的条目 */
	private int startIndex = 0;
	/** 滚动状态 */
	private int scrollState;
	private RankListAdapter rankAdapter;
	private int category;
	private int subcategory;
	private EnterType enterType;
	/**
	 * All rows loaded so far, including the header rows. It is cleared when a reply arrives while
	 * startIndex is 0.
	 */
	private ArrayList<RankListInfos> rankList = new ArrayList<RankListInfos>();

	public static UserRankListFragment newInstance(int category,
			int subCategory,EnterType enterType) {
		UserRankListFragment fragment = new UserRankListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		bundle.putInt("subcategory", subCategory);
		bundle.putSerializable("enterType", enterType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.userrank_list_fragment,
				null);
	}

	@Override
	protected void initViews() {
		Bundle bundle = getArguments();
		category = bundle.getInt("category");
		subcategory = bundle.getInt("subcategory");
		enterType = (EnterType) getArguments().getSerializable("enterType");
		if(enterType == null){
			enterType = EnterType.UNKNOWN;
		}
		// Only subcategories 1 and 2 are kept; any other value, such as 0 or 3, becomes 1.
		if (subcategory > 2 || subcategory < 1) {
			subcategory = 1;
		}
		activity = (BaseActivity) getActivity();
		appContext = activity.getApplicationContext();
		refreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow);
		refreshView
				.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);

		titleView = findView(R.id.view_title);
		titleView.setVisibility(View.GONE);

		listView = (ExpandableListView) findView(R.id.lv_notification_follow);
		giftHeader = new RankingListGiftHeader(activity);
		giftHeader.init(category,subcategory,enterType);
		listView.addHeaderView(giftHeader);
		footerHelper = new LoadMoreFooter(activity);
		footerView = footerHelper.getFooterView();
		rankAdapter = new RankListAdapter(activity, rankList, category,
				subcategory,enterType);
		listView.addFooterView(footerView);
		listView.setAdapter(rankAdapter);
		listView.setGroupIndicator(null);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Groups expand only in subcategory 1. Returning true consumes the click, so
				// nothing expands.
				if (subcategory != 1) {
					return true;
				}
				// The offset is groupPosition + 3 because the adapter's rows start after the three
				// header entries. A group with a null or empty sub-list does not expand.
				if (rankList.get(groupPosition + 3).getSubList() == null
						|| rankList.get(groupPosition + 3).getSubList().size() <= 0) {
					return true;
				}
				// The arrow is set from the state before the toggle: an open group about to close
				// gets the sel image, and a closed group gets the dissel image.
				if (parent.isGroupExpanded(groupPosition)) {
					v.findViewById(R.id.iv_anchor_rank_arrow)
							.setBackgroundResource(
									R.drawable.expandable_arrows_sel);
				} else {
					v.findViewById(R.id.iv_anchor_rank_arrow)
							.setBackgroundResource(
									R.drawable.expandable_arrows_dissel);
				}
				return false;
			}
		});
		refreshView.headerRefreshing();
	}

	@Override
	public void onLazyLoad() {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			// Any exception thrown while handling a reply, such as from a missing key, is printed
			// and the message is dropped.
			try {
				onDataResult(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void onDataResult(Object... params) {
		if (refreshPending) {
			refreshPending = false;
			loading = false;
			startIndex = 0;
			requestRankList();
			return;
		}
		// loading is cleared for every reply that gets past the check above, including one with a
		// null map or an error status.
		refreshView.onHeaderRefreshComplete();
		loading = false;
		int action = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (map != null) {
			final int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			final String message = (String) map.get(ApiEndpoints.messageKey);
			if (action == 1002) {
				if(statusCode == 0) {
					ArrayList<RankListInfos> mList = (ArrayList<RankListInfos>) map
							.get("items");
			
					// A null item list stops the footer, but hasMore and startIndex stay as they
					// were.
					if (mList == null) {
						footerHelper.setFooterState(2);
						return;
					}
					// A short page is treated as the last one. For example, 12 items set hasMore
					// to false, so scrolling requests nothing more.
					if (mList.size() < 20) {
						hasMore = false;
						footerHelper.setFooterState(2);
					} else {
						hasMore = true;
					}
					if (startIndex == 0) {
						rankList.clear();
					}
					rankList.addAll(mList);
					// For example, two full pages move startIndex from 0 to 20 and then to 40,
					// which becomes the next request's offset.
					startIndex = startIndex + mList.size();
					List<RankListInfos> data = null;
					List<RankListInfos> subData = null;
					// The subList views share rankList's storage. With 25 rows the header gets 3
					// and the adapter gets 22; with 3 or fewer rows the header gets them all and
					// the adapter gets null.
					if (rankList.size() > 3) {
						data = rankList.subList(0, 3);
						subData = rankList.subList(3, rankList.size());
					} else {
						data = rankList;
					}
					giftHeader.setData(data);
					rankAdapter.updateData(subData, subcategory);
				} else {
					Utils.showToast(appContext, message);
				}
			}
		}
	}

	private void requestRankList() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("startindex", startIndex);
		// A page size of 20, the same threshold onDataResult uses to set hasMore.
		map.put("recordnum", 20);
		map.put("category", category);
		map.put("subcategory", subcategory);
		map.put("ver", Utils.getPackageInfo(ShowSelfApp.getInstance()
				.getApplicationContext()).versionName);
		RequestTask task = new RequestTask(1002,
				map);
		activity.addTask(task, appContext, handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Later replies then hit the null check in the handler and are ignored.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A load is in flight, so the refresh waits; onDataResult sends the first-page request
		// instead.
		if (loading) {
			refreshPending = true;
			return;
		}
		// 请求前将数据清零
		startIndex = 0;
		// rankList is not cleared here; it is cleared when the first-page reply arrives.
		rankAdapter.notifyDataSetChanged();
		requestRankList();
	}

	/**
	 * A page is requested only while scrolling, with more data and no load running, once the last
	 * row is visible: firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1. For example,
	 * 10 + 5 - 1 = 14 with 15 rows. Header and footer count as rows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当滚动状态不为准备滚动且滚到最后一项的时候
		if (scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !loading) {
			// 滚动到列表底部（条目位置==最后一条）
			loading = true;
			requestRankList();
		}
		// The title view shows once the header has moved partly or wholly above the list top.
		if (listView.getChildAt(0) != null) {
			// A getTop value below 0 means the first visible row is partly scrolled above the list
			// top.
			if (firstVisibleItem > 0 || listView.getChildAt(0).getTop() < 0) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, so paging starts only when the scroll state is not idle.
		this.scrollState = scrollState;
	}

}
