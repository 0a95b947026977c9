/*
 * Shows gift packs for one room and anchor in a grid, paging 20 at a time with request 20014 and
 * type 1. Pull-to-refresh sets loadMode 2 and scrolling to the end sets loadMode 1 before
 * loadPacks is called. The reply returns through the handler to handleResult, which updates the
 * paging state and calls appendPacks. appendPacks pads the list with null entries so the data
 * fills whole rows of 4, adds one more null for the footer and switches the adapter's footer on.
 * On a later load-more, it first removes that trailing null.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.ui.adapter.GiftPackAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftsPackFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{
	private GiftPackAdapter adapter;
	private GridView gridView;
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean refreshPending = false;
	private ArrayList<ShowGiftPack> packs = new ArrayList<ShowGiftPack>();

	private PullToRefreshView refreshView;
	/**
	 * 1 for a scroll-triggered load, 2 for a refresh, 0 before either; appendPacks removes the
	 * previous trailing null only on 1.
	 */
	private int loadMode;

	private int roomId;
	private int anchorUid;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleResult(msg.what, msg.obj, msg.arg1);
		}
	};
	
	/**
	 * Sends the page at startIndex unless a request is already pending; the grid's footer state is
	 * set on the adapter by the caller, not here.
	 */
	private void loadPacks() {
		if (loading)return;
		loading = true;
		HashMap<Object, Object> parames = new HashMap<Object, Object>();
		RequestTask task = new RequestTask(20014, parames);
		parames.put("recordnum", 20);
		parames.put("startindex", startIndex);
		parames.put("type", 1);
		parames.put("roomid", roomId);
		parames.put("anchor_uid", anchorUid);
		getBaseActivity().addTask(task, getActivity(), handler);
	}
	
	public static GiftsPackFragment newInstance(int roomId, int anchorUid) {
		GiftsPackFragment packFragment = new GiftsPackFragment();
		Bundle arg = new Bundle();
		arg.putInt("roomid", roomId);
		arg.putInt("anchor_uid", anchorUid);
		packFragment.setArguments(arg);
		return packFragment;
	}
	
	/**
	 * With a refresh pending, this reply is discarded and the request is sent again from offset 0.
	 * Otherwise loading is cleared and the refresh header closed even when the reply is null.
	 */
	@SuppressWarnings("unchecked")
	private void handleResult(Object...arg) {
		Utils.dismissProgressDialog(null);
		if (refreshPending) {
			refreshPending = false;
			loading = false;
			loadPacks();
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
					ArrayList<ShowGiftPack> list = (ArrayList<ShowGiftPack>) action.get("giftpack");
					// Clearing happens before appendPacks, so a refresh also drops the old padding
					// nulls.
					if (startIndex == 0) {
						packs.clear();
					}
					if (list == null || list.isEmpty()) {
						hasMore = false;
					} else {
						if (list.size() < 20) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						// startIndex counts only real packs, never the null padding appendPacks
						// adds; e.g. a page of 20 and then a page of 5 gives 25.
						startIndex += list.size();
					}
					// Called for an empty or null page too, so the footer placeholder and the end
					// state are still set.
					appendPacks(list);
					adapter.notifyDataSetChanged();
				}  else {
					Utils.showToast(getActivity(), msg);
				}
				break;
		}
	}
	
	/**
	 * On loadMode 1 the last element must be the null added by the previous call. remove(Object)
	 * takes the first null, which is that trailing one because further loads follow only full
	 * pages of 20, and those are already multiples of 4 with no padding.
	 */
	private void appendPacks(final ArrayList<ShowGiftPack> infos) {
		if (loadMode == 1) {
			if (adapter.isFooterShown() && infos != null && !infos.isEmpty()) {
				packs.remove(packs.get(packs.size() - 1));
			}
		}
		if (infos != null && !infos.isEmpty()) {
			packs.addAll(infos);
			// Pads to a multiple of 4 and then adds one more null; e.g. 25 packs leaves remainder
			// 1, gets 3 nulls to reach 28, then 1 more to reach 29, so the last null starts a new
			// row.
			int extra = packs.size() % 4;
			if (extra ==1 ) {//最后一行只有1列
				packs.add(null);
				packs.add(null);
				packs.add(null);
			} else if(extra ==2){
				packs.add(null);
				packs.add(null);
			} else  if (extra ==3) {
				packs.add(null);
			}
			packs.add(null);
		}
		// An empty result still gets one null, so the adapter has an item to show the footer in.
		if (packs.size() == 0) {
			packs.add(null);
		}
		adapter.setShowFooter(true);
		// Load state 2 is set once no more pages are expected; the scroll listener sets state 1
		// before each further load.
		if (!hasMore || infos == null || infos.isEmpty()) {
			adapter.setLoadState(2);
		}
	}
	
	@Override
	protected void initViews() {
		// Logs a view event each time the views are built, before any data is requested.
		EventTracker tracker = EventTracker.getInstance();
		EventBuilder builder = EventBuilder.create();
		builder.setPage("TreasureBox");
		builder.setModule("GiftPage");
		builder.setElement("GiftFeed");
		builder.setAction(EventAction.View);
		tracker.track(builder.build());
		roomId = getArguments().getInt("roomid");
		anchorUid = getArguments().getInt("anchor_uid");
		refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
		gridView = (GridView) findView(R.id.gv_gift_packet);
		adapter = new GiftPackAdapter(getBaseActivity(), packs);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							     int totalItemCount) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs while the user is scrolling, when the last visible cell is the last
					// adapter item, which is the trailing null placeholder.
					int total = firstVisibleItem + visibleItemCount - 1;
					if (total == totalItemCount - 1 && hasMore && !loading) {
						loadMode = 1;
						adapter.setLoadState(1);
						loadPacks();
					}
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(), R.layout.fragment_gift_packet, null);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the loading check, so the resend in handleResult also starts from offset 0
		// and loadMode 2 skips the trailing-null removal.
		startIndex = 0;
		loadMode = 2;
		if (loading) {
			refreshPending = true;
		}
		loadPacks();
	}

	@Override
	public void onLazyLoad() {
		
	}

}
