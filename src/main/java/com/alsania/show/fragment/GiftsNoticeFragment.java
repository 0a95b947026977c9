/*
 * Shows a paged list of gift notices for one room and anchor, loading 20 records at a time from
 * the server into a ListView. Pull-to-refresh and scrolling to the last row both call loadNotices,
 * which sends request 20014 through the base activity. The reply arrives on the handler and goes
 * to handleResult. startIndex, hasMore and loading are shared by these paths: startIndex is the
 * offset of the next page, and loading stops a second request from going out while one is pending.
 * refreshPending makes a refresh that arrives during a load send its request again once the
 * earlier reply returns.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.GiftNotice;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.show.adapter.GiftNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftsNoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{
	private ListView listView;
	private LoadMoreFooter footerHelper;
	private View footerView;
	private GiftNoticeAdapter adapter;
	private PullToRefreshView refreshView;

	/**
	 * Offset sent as startindex; reset to 0 on refresh and advanced by the size of each non-empty
	 * page.
	 */
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a refresh comes in while a request is still out, so handleResult discards that
	 * reply and asks again from offset 0.
	 */
	private boolean refreshPending = false;

	private int roomId;
	private int anchorUid;
	
	private ArrayList<GiftNotice> gifts = new ArrayList<GiftNotice>();
	/**
	 * Created with the fragment, so messages are handled on that thread's looper; the request id,
	 * reply object and arg1 are passed on as handleResult's varargs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleResult(msg.what, msg.obj, msg.arg1);
		}
	};
	/**
	 * Returns at once while a request is pending. The footer gets state 0 for the first page and
	 * state 1 for later pages.
	 */
	private void loadNotices() {
		if (loading)return;
		loading = true;
		if (startIndex == 0) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(1);
		}
		HashMap<Object, Object> parames = new HashMap<>();
		RequestTask task = new RequestTask(20014, parames);
		parames.put("recordnum", 20);
		parames.put("startindex", startIndex);
		parames.put("type", 2);
		parames.put("roomid", roomId);
		parames.put("anchor_uid", anchorUid);
		getBaseActivity().addTask(task, getActivity(), handler);
	}
	
	/**
	 * Stores roomid and anchor_uid in the arguments bundle that initViews reads back, so the
	 * fragment must be created through this method.
	 */
	public static GiftsNoticeFragment newInstance(int roomId,int anchorUid) {
		GiftsNoticeFragment noticeFragment = new GiftsNoticeFragment();
		Bundle args = new Bundle();
		args.putInt("roomid", roomId);
		args.putInt("anchor_uid", anchorUid);
		noticeFragment.setArguments(args);
		return noticeFragment;
	}
	
	/**
	 * With a refresh pending, this reply is dropped and the request is sent again with startIndex
	 * already 0. Otherwise loading is cleared and the header closed before the null check, so a
	 * failed request still ends the refresh.
	 */
	@SuppressWarnings("unchecked")
	private void handleResult(Object...arg) {
		Utils.dismissProgressDialog(null);
		if (refreshPending) {
			refreshPending = false;
			loading = false;
			loadNotices();
			return;
		}
		refreshView.onHeaderRefreshComplete();
		loading = false;
		int what = (Integer) arg[0];
		if (arg[1] == null)
			return;
		HashMap<String, Object> action = (HashMap<String, Object>) arg[1];
		int result_type = (int) action.get(ApiEndpoints.statusCodeKey);
		String msg = (String) action.get(ApiEndpoints.messageKey);
		switch (what) {
			case 20014:
				if (result_type == 0) {
					ArrayList<GiftNotice> list = (ArrayList<GiftNotice>) action.get("giftnotice");
					// The old rows are cleared only when a successful first-page reply arrives, so
					// they stay on screen while a refresh is in flight.
					if (startIndex == 0) {
						gifts.clear();
					}
					if (list == null || list.isEmpty()) {
						hasMore = false;
					} else {
						gifts.addAll(list);
						// A page shorter than the 20 requested ends paging; e.g. 20 rows gives
						// startIndex 20 and allows another load, while 7 more rows gives 27 and
						// stops.
						if (list.size() < 20) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					}
					if (hasMore) {
						footerHelper.setState(0);
					} else {
						footerHelper.setState(2);
					}
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(getActivity(), msg);
				}
				break;
		}
	}
	@Override
	protected void initViews() {
		roomId = getArguments().getInt("roomid");
		anchorUid = getArguments().getInt("anchor_uid");
		listView = (ListView) findView(R.id.lv_store_content);
		refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
		footerHelper = new LoadMoreFooter(getActivity());
		footerView = footerHelper.getView();
		listView.addFooterView(footerView);
		adapter = new GiftNoticeAdapter(gifts, getActivity(),anchorUid);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int scrollState;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int total = firstVisibleItem + visibleItemCount - 1;
					// Runs only while the user is scrolling, when the last visible position is the
					// last adapter position, footer included; e.g. first 15, visible 6, total 21
					// gives 20 == 20.
					if (total == totalItemCount - 1 && hasMore && !loading) {
						loadNotices();
					}
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		// No other call in this file sends the first request, so the first page comes through the
		// header refresh started here.
		refreshView.headerRefreshing();
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.refresh_layout, null);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// startIndex is reset before the loading check, so the resend done by handleResult also
		// starts from 0.
		startIndex = 0;
		if (loading) {
			refreshPending = true;
		}
		loadNotices();
	}

	@Override
	public void onLazyLoad() {
		
	}

}
