/*
 * Shows a paged list of posters fetched from the server, with pull-to-refresh for the first page
 * and scroll-to-bottom loading for later pages. requestPosters sends the current offset and page
 * size through the host activity, and the reply arrives on messageHandler. handleResult then
 * merges the reply into posters, advances startIndex and updates hasMore, and finishRefresh
 * updates the footer and the adapter. The loading flag keeps one request in flight at a time, and
 * a refresh that arrives during a request is held in refreshPending and replayed when that request
 * returns. Tapping a poster opens its URL in HtmlDisplayActivity.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.CloseUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.ActivityListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitytFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Application context used for inflation, the adapter, toasts and the detail Intent; it must
	 * be set in onCreate before any of these run.
	 */
	private Context appContext;
	private BaseActivity activity;
	/**
	 * Sent as the "type" request parameter; nothing in this class changes it.
	 */
	private int requestType = 1;
	private List<ShowPosterInfo> posters = new ArrayList<ShowPosterInfo>();
	private ListView posterListView;
	private ActivityListAdapter posterAdapter;
	private LoadMoreFooter footerView;
	private PullToRefreshView refreshView;
	/**
	 * Offset of the next page: a refresh resets it to 0 and each received page advances it by its
	 * size. With pageSize 20, a first reply of 20 posters makes it 20 and keeps hasMore true, and
	 * a second reply of 7 makes it 27 and sets hasMore false.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * loading stays true from requestPosters until handleResult, and refreshPending records a
     * pull-to-refresh that arrived inside that window.
     */
    private boolean loading = false;
    private boolean refreshPending = false;
    /**
     * Last state reported by onScrollStateChanged; onScroll ignores calls made while the list is
     * idle.
     */
    private int scrollState;
    private TextView backButton;
    private View footerLayout;
	private TextView notificationNumView;
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls messageHandler, so a reply that arrives afterwards is dropped here
			// instead of touching destroyed views.
			if(messageHandler == null){
				return;
			}
			int what = msg.what;
			// handleResult reads objects[0] as the request code and objects[1] as the result map.
			handleResult(what,msg.obj,msg.arg1);
		};
	};

	static {
		new HashMap<>();
	}

	@Override
	protected void initViews() {
		backButton = (TextView)findView(R.id.btn_activity_list_left);
		notificationNumView = (TextView)findView(R.id.tv_activity_list_notification_num);
		backButton.setOnClickListener(backClickListener);
		footerView = new LoadMoreFooter(activity);
		footerLayout = footerView.getView();
        refreshView = (PullToRefreshView) findView(R.id.refresh_activity_list);
        refreshView.setOnHeaderRefreshListener(this);
		posterListView = (ListView)findView(R.id.lv_activity_list);
		posterListView.addFooterView(footerLayout);
		posterAdapter = new ActivityListAdapter(appContext,posters);
		posterListView.setAdapter(posterAdapter);
		posterListView.setOnItemClickListener(new PosterClickListener());
		posterListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                // totalItemCount counts the footer view, so this fires once the footer is the last
                // visible row.
                if (lastVisibleItem == totalItemCount - 1) {
                    if (hasMore && !loading) {
                        requestPosters();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ActivitytFragment.this.scrollState = scrollState;
            }
        });

        // Runs on messageHandler 200 ms after setup to put the refresh view into its refreshing
        // state.
        messageHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.headerRefreshing();

            }
        }, 200);
		backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(appContext).inflate(R.layout.activity_list_content, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// createContentView and initViews both use activity and appContext, so both are assigned
		// here first.
		activity = (BaseActivity) getActivity();
		appContext = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLazyLoad() {
		// A null total hides the badge, and any other string is shown as it is.
		String number = NotificationNumber.getShareNotificationNum().getTotalNum();
		if (number == null) {
			notificationNumView.setVisibility(View.GONE);
		} else {
			notificationNumView.setVisibility(View.VISIBLE);
			notificationNumView.setText(number);
		}
	}

	public void handleResult(Object... objects) {
		// Cleared first so that the requestPosters call below is not blocked by its own loading
		// guard.
		loading = false;
		if (refreshPending) {
			// A pull-to-refresh came in while this page was loading, so this reply is dropped
			// and the first page is requested instead.
			refreshPending = false;
			startIndex = 0;
			requestPosters();
			return;
		}
		int what = (Integer) objects[0];
		HashMap<Object, Object> result = (HashMap<Object, Object>) objects[1];
		if (result != null) {
			int stateCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			switch (what) {
			case 10040:
				// Success is compared against ApiEndpoints.defaultCode. Any other code shows the
				// server message and leaves the list and offset unchanged.
				if (stateCode == ApiEndpoints.defaultCode) {          //请求成功
					// An offset of 0 means a first page, so the reply replaces the list instead of
					// being appended to it.
					if (startIndex == 0) {
						posters.clear();
					}
					List<ShowPosterInfo> tempPosters = (List<ShowPosterInfo>) result.get("posters");
					if (tempPosters != null) {
						posters.addAll(tempPosters);
                        // A page with fewer than pageSize items is treated as the last one.
                        if (tempPosters.size() < pageSize) {
							hasMore = false;
                        } else {
							hasMore = true;
						}
						startIndex += tempPosters.size();
					} else {
						// A successful reply without a list ends paging and leaves startIndex
						// unchanged.
						hasMore = false;
					}
				}else{
					Utils.showToast(appContext, message);
				}
				break;

			default:
				break;
			}
		}
		// Every reply reaches this point except the one replaced above, so the header stops
		// refreshing even on an error or a null map.
		finishRefresh();
	}
	
	@Override
	public void onDestroy() {
		messageHandler = null;
		CloseUtils.clearList(posters);
		super.onDestroy();
	}
	
	private class PosterClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past posters.size() belong to the footer row and are ignored.
			if (position < posters.size()) {
				ShowPosterInfo poster = posters.get(position);
				Intent intent = new Intent(appContext, HtmlDisplayActivity.class);
				intent.putExtra("title", poster.getTitle());
				intent.putExtra("url", poster.getApp_url());
				intent.putExtra("type", 2);
				intent.putExtra("showShare", true);
				startActivity(intent);
			}
		}
		
	}

    private void finishRefresh() {
		// The footer takes state 0 while more pages remain and state 2 once paging has ended, then
		// notifyDataSetChanged shows the merged list.
		refreshView.onHeaderRefreshComplete();
    	if(hasMore)
			footerView.setState(0);
		else
			footerView.setState(2);
    	posterAdapter.notifyDataSetChanged();
    }

    private void requestPosters() {
		// onScroll can fire many times while the last row is visible, so this guard lets only one
		// page request run at a time.
		if (loading)
			return;
		loading = true;
        // The footer takes state 0 for a first-page load and state 1 while a later page loads.
        if(startIndex == 0){
        	footerView.setState(0);
        }else{
	        footerView.setState(1);
        }
        HashMap<Object, Object> para = new HashMap<Object, Object>();
        para.put("type", requestType);
        para.put("startindex", startIndex);
        para.put("recordnum", pageSize);

        // messageHandler is passed along so the reply can be posted back to handleMessage, which
        // hands it to handleResult.
        activity.addTask(new RequestTask(10040, para),appContext,messageHandler);
    }
    
	private View.OnClickListener backClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_activity_list_left) {
				activity.finish();
			}
		}
		
	};

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a load is deferred: handleResult discards the in-flight reply and
        // restarts from offset 0.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        requestPosters();
    }
}
