/*
 * Shows a paged, pull-to-refresh list of a user's relations, fetched with request 10015, and
 * updates a row's follow relation after request 10052. A header refresh resets paging and asks for
 * the first page, while scrolling to the last row asks for the next page from startIndex. Replies
 * go through the handler to handleResult, which fills the shared friends list, updates hasMore and
 * the footer, and notifies the adapter. The loading flag keeps page requests from overlapping. The
 * header is shown automatically 200 ms after the view is created.
 */
package com.alsania.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.UserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.CardActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.ui.adapter.FriendRelationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FansFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener{
	private BaseActivity activity;
	private PullToRefreshView refreshView;	
	private ListView listView;
	private FriendRelationAdapter adapter;
	private LoadMoreFooter footer;
	private View footerView;
	private int scrollState;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<FriendInfo> friends = new ArrayList<FriendInfo>();
	private int startIndex = 0;
	private int pageSize = 20;
	private boolean hasMore = true;
	private boolean loading = false;
	private int selectedIndex;
	private int relationType;
	private int friendUid;
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			handleResult(msg.what, msg.obj, msg.arg1);
		}
	};

	/**
	 * Does nothing while a page is loading or after the last page. The footer shows state 0 for
	 * the first page and state 1 for later pages. "type" defaults to 1, and newInstance never sets
	 * it.
	 */
	private void requestFans(int uid,int start,int num) {
		if (!hasMore||loading) {
			return;
		}
		loading = true;
		if(start == 0){
			footer.setState(0);
		}else{
			footer.setState(1);
		}
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", uid);
		map.put("type", getArguments().getInt("type", 1));
		map.put("startindex", start);
		map.put("recordnum", num);
		RequestTask task = new RequestTask(10015,map);
		activity.addTask(task, activity.getApplicationContext(), handler);
	}
	
	public static FansFragment newInstance(int uid) {
		FansFragment myFragment = new FansFragment();
		Bundle startBundle = new Bundle();
		startBundle.putInt("fuid", uid);
		myFragment.setArguments(startBundle);
		return myFragment;
	}

	private void handleResult(Object... args) {
		// The loading flag is cleared and the refresh header finished on every fan page reply,
		// including a null result, so the list never stays stuck.
		int requestionCode = (Integer) args[0];
		// Only the fan page reply clears loading, so a relation reply does not unblock paging.
		if (requestionCode == 10015) {
			loading = false;
			refreshView.onHeaderRefreshComplete();
		}
		ServiceHelper.unregister(activity);
		HashMap<String, Object> result = (HashMap<String, Object>) args[1];
		if (result != null) {
			Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String notice = (String) result.get(ApiEndpoints.messageKey);
			switch(requestionCode){
				case 10015:
					if (statusCode == ApiEndpoints.defaultCode) {
						// A startIndex of 0 marks a first-page reply, which replaces the list. For
						// example, with pageSize 20, a 20-row reply keeps hasMore true and moves
						// startIndex to 20; a following 7-row reply sets hasMore false and
						// startIndex to 27.
						if(startIndex == 0){
							friends.clear();
						}
						List<FriendInfo> friendList = (List<FriendInfo>) result.get("friends");
						if(friendList != null){
							friends.addAll(friendList);
							if(friendList.size() < pageSize){
								hasMore = false;	
							}else{
								hasMore =true;
							}
							startIndex += friendList.size();
						}else{
							hasMore = false;
						}
					}else{
						Utils.showToast(activity, notice);
					}
					break;
				case 10052:
					// Status -770 is handled like success. Type 1 moves relation 1 to 3 and 0 to
					// 2, type 2 moves 3 to 1 and 2 to 0, and any other value is left as it is. The
					// notice is shown whatever the status.
					if (statusCode == ApiEndpoints.defaultCode||statusCode==-770) {
						int relation = friends.get(selectedIndex).getRelation();
						if(relationType == 1){
							if(relation == 1){
								relation = 3;
							}else if(relation == 0){
								relation = 2;
							}
						}else if(relationType == 2){
							if(relation == 3){
								relation = 1;
							}else if(relation == 2){
								relation = 0;
							}
						}
						friends.get(selectedIndex).setRelation(relation);
					}
					Utils.showToast(activity, notice);
					break;
			}
		}
		// Runs even for a null result, so the footer always reflects hasMore.
		refreshAdapter();
	}
	/**
	 * Footer state 0 means more pages may follow, and state 2 means the list is complete.
	 */
	private void refreshAdapter(){
		if(hasMore){
			footer.setState(0);
		}else{
			footer.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		friendUid = getArguments().getInt("fuid");
		View root = inflater.inflate(R.layout.refresh_layout, null, false);
		refreshView = (PullToRefreshView) root.findViewById(R.id.refresh_activity);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) root.findViewById(R.id.lv_store_content);
		// The adapter's last flag is true only when the logged-in user is viewing their own list.
		if(AppPreferences.loadLoginInfo(activity).getUserId()==friendUid){
			adapter = new FriendRelationAdapter(activity, activity, friends,this,true);
		}else{
			adapter = new FriendRelationAdapter(activity, activity, friends,this,false);
		}
		footer = new LoadMoreFooter(activity);
		footerView = footer.getFooterView();
		
		listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Asks for the next page only while scrolling and once the last item, the footer,
				// is visible. For example, first 10 plus visible 11 on 21 total rows gives 20 ==
				// 20.
				if(scrollState != SCROLL_STATE_IDLE
						&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1){
					requestFans(friendUid, startIndex, pageSize);
				}
			}
		});
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshView.headerRefreshing();
			}
		}, 200);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging before the request, so a list that had reached its end can load again.
		startIndex = 0;
		hasMore = true;
		requestFans(friendUid, 0, pageSize);
	}

	/**
	 * Stores the row index and type before the loading check, so a call skipped during a page load
	 * still overwrites them. handleResult later uses them to patch that row's relation.
	 */
	public void updateRelation(int type,int fuid,int postion){
		selectedIndex = postion;
		relationType = type;
		if (loading) {
			return;
		}
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", fuid);
		map.put("type", type);
		RequestTask task = new RequestTask(10052,
				map);
		activity.addTask(task, activity.getApplicationContext(), handler);
	}

	private class FriendItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// A click on the footer row has a position equal to the list size and is ignored.
			if (friends == null || friends.size() <= 0||postion >= friends.size())
				return;
			UserInfo info = friends.get(postion);
			Intent intent = new Intent(activity,
					CardActivity.class);
			intent.putExtra("id", info.getUid());
			startActivity(intent);
		}
		
	}
}
