/*
 * Lists the contribution entries of one army in a pull-to-refresh list; the army's id and name
 * come from the "jid" and "jname" intent extras. A header refresh resets loadedCount and calls
 * loadContributions, which queues a RequestTask with id 20023 through addTask. addTask is given
 * handler, whose messages reach refresh, and refresh fills contributions and hands them to the
 * adapter. The loading flag allows one request at a time, and onDestroy clears handler. Tapping a
 * row opens CardActivity with a uid taken from the list.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.core.adapter.DialogActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 军队贡献度列表界面
 */
public class ArmyContributionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AbsListView.OnScrollListener{

	/**贡献度列表视图*/
	private PullToRefreshView refreshView;
	/**列表*/
	private ListView listView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls this field, so messages delivered after the screen is gone are
			// ignored. Exceptions thrown while handling a message are printed instead of
			// propagated.
			if (ArmyContributionActivity.this.handler == null) return;
			try {				
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	};
	/**是否正在加载*/
	private boolean loading = false;
	/**列表数据*/
	private ArrayList<ArmyContributionBean> contributions = new ArrayList<ArmyContributionBean>();
	/**适配器*/
	private DialogActionListener adapter;
	/**加载更多的脚部view*/
	private LoadMoreFooter footer;
	/**是否还有更多可加载*/
	private boolean hasMore = true;
	/**列表滑动状态*/
	private int scrollState;
	/**每页加载数据量*/
	private static int PAGE_SIZE = 20;
	/**已加载数据量*/
	private int loadedCount;
	/**底部*/
	private View footerView;
	/**导航条左边的按钮*/
	private Button backButton;
	/**导航条上的标题文本*/
	private TextView titleText;
	/**军团ID*/
	private int armyGroupId;
	/**军团名*/
	private String groupName;

	@Override
	public void refresh(Object... params) {
		// The refresh spinner and loading flag are reset for every message, whatever its key, so a
		// failed or unmatched response still unlocks the next request.
		refreshView.onHeaderRefreshComplete();
		loading = false;
		int key = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> map = (HashMap<Object, Object>)params[1];
		if (map != null) {
			int code = (Integer)map.get(ApiEndpoints.statusCodeKey);
			String message = (String)map.get(ApiEndpoints.messageKey);
			// The key is the message's what value and matches the task id 20023 used in
			// loadContributions; here success means a code of 0.
			if (key == 20023) {
				if (code==0){
					@SuppressWarnings("unchecked")
					ArrayList<ArmyContributionBean> beans = (ArrayList<ArmyContributionBean>)map.get("armyContribution");
					if (loadedCount == 0) contributions.clear();
					if (beans == null) {
						footer.setState(LoadMoreFooter.STATE_ALL);
						return;
					}
					// Every successful reply is treated as the whole list: hasMore becomes false,
					// so onScroll never asks for another page after it.
					hasMore = false;
					footer.setState(LoadMoreFooter.STATE_ALL);
					loadedCount += beans.size();
					contributions.addAll(beans);
					adapter.setItems(contributions);
				}else {
					Utils.showToast(this,message);
				}
			}
		}
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		armyGroupId = intent.getIntExtra("jid", 0);
		groupName = intent.getStringExtra("jname");
		backButton = (Button)findViewById(R.id.btn_nav_left_contribution);//导航条左边按钮
		backButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.tv_nav_title_contribution);//导航条标题文本
		// A missing "jname" extra gives null, which string concatenation prints as the text null
		// before the title suffix.
		titleText.setText(groupName+getResources().getString(R.string.title_army_contribution));
		refreshView = (PullToRefreshView)findViewById(R.id.refresh_activity_armycontribution);
		listView = (ListView)findViewById(R.id.lv_activity_contribution);
		adapter = new DialogActionListener(this);
		listView.setAdapter(adapter);
		// 创建底部视图
		footer = new LoadMoreFooter(this);
		footerView = footer.getView();
		// 添加底部视图
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new ContributionItemClickListener());
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_nav_left_contribution://返回按钮 , 点击事件
				finish();
				break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_contribution);
		init();
	}

	@Override
	protected void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting loadedCount to 0 makes refresh clear the old entries before it adds the reply.
		loadedCount = 0;
		loadContributions(armyGroupId,loadedCount,PAGE_SIZE);
	}
	/**加载贡献度列表
	 * @param armyGroupId 军团ID
	 * @param startIndex 开始index
	 * @param queryCount 每页数量*/
	private void loadContributions(int armyGroupId, int startIndex, int queryCount) {
		if (!loading) {
			loading = true;
			// startIndex and queryCount only choose the footer state; the request itself carries
			// just armyGroupId.
			if (startIndex == 0) {
				footer.setState(LoadMoreFooter.STATE_MORE);
			} else {
				footer.setState(LoadMoreFooter.STATE_LOADING);
			}
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("armyGroupId", armyGroupId);
			RequestTask requestTask = new RequestTask(20023, parameters);
			addTask(requestTask, this, handler);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			return;
		}
		// Fires when the last visible row is the last row, footer included: first 10 with 11
		// visible and 21 in total gives 20 == 20.
		if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
			if (!hasMore) {
				return;
			}
			loadContributions(armyGroupId,loadedCount,PAGE_SIZE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	/**列表点击事件*/
	@SuppressLint("NewApi")
	public class ContributionItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ArrayList<ArmyContributionBean> items = contributions;
			if (items == null) return;
			Intent intent = new Intent(ArmyContributionActivity.this,CardActivity.class);
			// The entry opened is two places after the tapped row. With 5 entries, positions 0 to
			// 2 open entries 2 to 4. Taps on positions 3 and 4, or any tap on a list of 3 or
			// fewer, start nothing.
			if (items.size() > 3 && (position < items.size() - 2)) {
				intent.putExtra("id", items.get(position+2).getUid());
				startActivity(intent);
			}
		}

	}
}
