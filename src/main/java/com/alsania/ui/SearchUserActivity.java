/*
 * Searches users by keyword one page at a time, lists them, and opens a profile card when a row is
 * tapped. A search starts from the right nav button or a pull-down refresh, both of which reset
 * startIndex to 0, or from scrolling to the bottom row while more pages remain. searchUsers sends
 * request 1007 with the keyword, page size and offset through addTask. The handler passes the
 * reply to refresh, which replaces or extends the list, advances startIndex, and sets hasMore and
 * the footer state. The isload flag is set per request and cleared per reply, so at most one
 * search is in flight.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.ui.adapter.FriendSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener
		,PullToRefreshView.OnHeaderRefreshListener
	{
		private EditText keywordInput;
		private TextView searchTab;
		private PullToRefreshView refreshView;
		private ListView listView;
		private FriendSearchAdapter userAdapter;
		private View footerView;
		/**
		 * Shared with the adapter; it is cleared when the first page arrives and appended to for
		 * later pages.
		 */
		private ArrayList<FriendInfo> users = new ArrayList<FriendInfo>();
		private LoadMoreFooter emptyHint;
		private boolean hasMore = true;
		private boolean isload = false;
		private int pageSize = 20;
		/**
		 * Offset sent with the next request and advanced by the rows received; after two full
		 * pages of 20 it is 40.
		 */
		private int startIndex = 0;
		/**
		 * Replies from addTask arrive here and go to refresh, with msg.what as the request code
		 * and msg.obj as the result map.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (SearchUserActivity.this.handler == null) {
					return;
				}
				refresh(msg.what, msg.obj, msg.arg1);
			}
		};
		
	@Override
	public void init() {
		keywordInput=(EditText)findViewById(R.id.et_search_key);
		keywordInput.setHint(R.string.search_hint_user);
		searchTab = (TextView) findViewById(R.id.tv_search_tab);
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.btn_nav_right).setOnClickListener(this);
		findViewById(R.id.search_edit_close).setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_search);
		listView = (ListView) findViewById(R.id.lv_search_content);
		emptyHint = new LoadMoreFooter(this);
		footerView = emptyHint.getView();


		TextView tvNoHint = (TextView)footerView.findViewById(R.id.tv_search_no_hint);
		tvNoHint.setText(R.string.search_not_find_user);
		listView.addFooterView(footerView);
		userAdapter = new FriendSearchAdapter(this, users);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		int position, long id) {
			// The footer counts as a list row at position users.size(), so this bound check keeps
			// a tap on it from indexing past the list.
			if (null!=users&&users.size()>0&&position<users.size()) {
				int memberid=users.get(position).getUid();
				Intent intent=new Intent();
				intent.putExtra("id", memberid);
				intent.setClass(SearchUserActivity.this, CardActivity.class);
				startActivity(intent);
			}
			}
			});
		//ListView控件的滑动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int scrollState;
			@Override
			public void onScrollStateChanged(AbsListView view, int i_scrollState) {
				scrollState = i_scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Loads the next page only during a scroll or fling that shows the last row, the
				// footer; for example, first 15, visible 6 and total 21 give 20 == 20.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1) {
					if (hasMore && !isload){
						searchUsers();
					}
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastClick()) {
			return;
		}
		switch(v.getId())
		{
			case R.id.btn_nav_left:
				onBackPressed();
				break;
			case R.id.btn_nav_right:
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Restarting at offset 0 makes refresh clear the old results before adding the new
				// ones.
				startIndex = 0;
				searchUsers();
				break;
			case R.id.search_edit_close:
				keywordInput.setText("");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		init();
	}

	private void searchUsers()
	{
		if (isload) {
			return;
		}
		String strKey=keywordInput.getText().toString().trim();
		// No request is sent for a blank keyword, so the pull-to-refresh spinner is stopped here,
		// because no reply will arrive to stop it.
		if (TextUtils.isEmpty(strKey)) {
			Utils.showToast(this, R.string.content_cannot_benull);
			refreshView.onHeaderRefreshComplete();
			return;
		}
		// A fresh search shows the footer in its normal state; a later page shows it as loading.
		if (startIndex==0)
		{
			emptyHint.setState(LoadMoreFooter.STATE_MORE);
		}
		else
		{
			emptyHint.setState(LoadMoreFooter.STATE_LOADING);
		}
		isload=true;
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		// refresh switches on this same code to handle the reply.
		RequestTask task = new RequestTask(1007, hashMap);
		hashMap.put("recordnum", pageSize);
		hashMap.put("startindex", startIndex);
		hashMap.put("keyword", strKey);
		addTask(task,this,handler);
	}


		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			startIndex = 0;
			searchUsers();
		}

		@Override
		public void refresh(Object... params) {
			// Ends the spinner and clears isload before anything else, so a failed or empty reply
			// still lets the next search run.
			refreshView.onHeaderRefreshComplete();
			isload=false;
			HashMap<String, Object> result = (HashMap<String, Object>) params[1];
			if (result != null) {
				int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
				String strMsg= (String) result.get(ApiEndpoints.messageKey);
				switch((Integer)params[0])
				{
					case 1007:
							if (code == 0) {
								searchTab.setVisibility(View.VISIBLE);
								searchTab.setText("搜索结果");
								List<FriendInfo> friendsList = (List<FriendInfo>) result.get("friends");
								if (startIndex==0)
								{
									users.clear();
								}
								if (friendsList!=null&&!friendsList.isEmpty())
								{
									users.addAll(friendsList);
									// A short page is the last one: 13 rows with a page size of 20
									// set hasMore to false and move startIndex from 0 to 13.
									if (friendsList.size()<pageSize)
									{
										hasMore=false;
									}
									else
									{
										hasMore=true;
									}
									startIndex+=friendsList.size();
								}
								else
								{
									hasMore = false;
								}

								if (hasMore)
								{
									//正常加载
									emptyHint.setState(LoadMoreFooter.STATE_MORE);
								}
								else
								{
									//加载完成,是否有数据
									if (null!=users&&users.size()>0){
										//已加载全部.
										emptyHint.setState(LoadMoreFooter.STATE_ALL);
									}
									else
									{
										// With no results at all, both the results header and the
										// footer are hidden.
										searchTab.setVisibility(View.GONE);
										emptyHint.setState(LoadMoreFooter.STATE_HIDDEN);
									}
								}
								userAdapter.setFriends(users);
							} else {
								Utils.showToastText(this, strMsg);
							}
					break;
				}
			}
		}

}
