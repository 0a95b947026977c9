/*
 * Shows the pending join requests for one army, whose id comes from the "jid" intent extra, in a
 * pull-to-refresh list with a load-more footer. A header refresh or a scroll to the bottom calls
 * loadApplies, which asks the server for PAGE_SIZE records starting at loadedCount.
 * onApplyListResult then either replaces or extends applies and updates hasMore. Each row's
 * approve and reject buttons carry their bean as the view tag and call disposeApply; a successful
 * decision starts the header refresh again. The loading flag keeps at most one page request
 * running at a time.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ArmyApproveAddParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyApproveParser;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.core.adapter.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 军队审批页列表
 * */
public class ArmyApproveAdd extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener{
	/**listView上下拉框*/
	private PullToRefreshView refreshView;
	/**导航条上的左边按钮*/
	private Button leftButton;
	/**导航条上的标题文本*/
	private TextView titleText;
	//ListView，用于显示申请列表
	private ListView listView;
	//界面的上下文对象
	private Context context;
	//列表项数据
	private ArrayList<ArmyApproveAddBean> applies=new ArrayList<ArmyApproveAddBean>();
	//ListView底部视图，用于显示“加载更多”或“没有更多”
	private View footerView;
	//已加载数据量
	private int loadedCount;
	//每页获取多少数据,默认是20条
	private static int PAGE_SIZE = 20;
	// 是否还有更多可加载
	private boolean hasMore = true;
	/**是否正在加载*/
	private boolean loading = false;
	/**加载更多的脚部view*/
	private LoadMoreFooter footer;
	/**列表滑动状态*/
	private int scrollState;
	/**用户登陆信息*/
	private LoginResultInfo loginInfo;
	//适配器
	private UiUtil adapter;
	/**军队id*/
	private int armyGroupId;
	
	@Override
	public void refresh(Object... params) {}

	@Override
	public void init() {
		refreshView = (PullToRefreshView)findViewById(R.id.refresh_activity_army_approveadd);		
		listView = (ListView) findViewById(R.id.listView_army_approveadd);
		
		titleText = (TextView)findViewById(R.id.tv_nav_title);//导航条标题文本
		titleText.setText(getResources().getString(R.string.army_approved_title));
		
		leftButton = (Button)findViewById(R.id.btn_nav_left);//导航条左边按钮
		leftButton.setOnClickListener(this);
		
		listView.setAdapter(adapter);
		// 创建底部视图
		footer = new LoadMoreFooter(this);
		footerView = footer.getView();
		// 添加底部视图
		listView.addFooterView(footerView);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnScrollListener(this);
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		// 根据内容视图中不同的组件ID执行不同代码
		switch (v.getId()) {
			case R.id.btn_nav_left://左边按钮
				finish();
				break;
			case R.id.button_item_army_approveadd_no: //点击拒绝按钮
				// Each row carries its ArmyApproveAddBean as the button tag; status 2 is sent for
				// a rejection and 1 for an approval.
				disposeApply(((ArmyApproveAddBean)v.getTag()).getUserUid(),2);
				break;
			case R.id.button_item_army_approveadd_yes: //点击同意按钮
				disposeApply(((ArmyApproveAddBean)v.getTag()).getUserUid(),1);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_approveadd);
		loginInfo = AppPreferences.loadLoginInfo(this);
		context=this;
		armyGroupId = getIntent().getIntExtra("jid", 0);
		adapter=new UiUtil(context, applies, this);
		init();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 正在加载时不重置偏移量，进行中的请求返回后会结束下拉状态
		if (loading) {
			return;
		}
		// 初始化数据
		loadedCount = 0;
		// Resetting loadedCount to 0 makes onApplyListResult clear the old rows before it adds the
		// new first page.
		loadApplies(loadedCount,armyGroupId);
	}

	/**
	 * The loadedCount parameter shadows the field. The parameter sets the start index and footer
	 * state, while onApplyListResult reads the field.
	 */
	private void loadApplies(int loadedCount,int groupId) {
		if (!loading) {
			loading = true;
			// A start of 0 means a fresh load and any other start means a following page, and each
			// case gets its own footer state.
			if (loadedCount == 0) {
				footer.setState(0);
			}else {
				footer.setState(1);
			}
			RequestParams params = new RequestParams();
			params.putInt("uid",loginInfo.getUserId());//登陆用户id
			params.putInt("armyGroupId",groupId);//list页面传递过来的申请加入该军队的id
			params.putInt("startindex",loadedCount);//数据开始的位置
			params.putInt("recordnum",PAGE_SIZE);//请求数据的个数
			String url = AccountStore.getInstance().buildUrl("armyservice11/custarmygroupmemberapply/armyGroupMemberApply.do");
			ArmyApproveAddParser parser = new ArmyApproveAddParser();
			HttpRequest request = new HttpRequest(url, params, parser, this);
			request.execute(new OnRequestFinishListener() {

				@Override
				public void onRequestFinish(HttpRequest request, Object result) {
					@SuppressWarnings("unchecked")
					HashMap<Object, Object> parameters = (HashMap<Object, Object>)result;
					onApplyListResult(parameters);
				}
			});
		}
	}

	/**申请列表的结果响应*/
	@SuppressWarnings("static-access")
	private void onApplyListResult(HashMap<Object, Object> parameters) {
		// The header refresh and the loading flag are ended before the null check, so the next
		// pull or scroll can start a request.
		refreshView.onHeaderRefreshComplete();
		loading = false;
		if (parameters!=null) {
			int code = (Integer) parameters.get(ApiEndpoints.statusCodeKey);
			String message = (String)parameters.get(ApiEndpoints.messageKey);
			if (code == ApiEndpoints.defaultCode) {
				ArrayList<ArmyApproveAddBean> beans= (ArrayList<ArmyApproveAddBean>) parameters.get("armyapproveadd");
				// Only the first page clears the old rows; later pages are appended after them.
				if (loadedCount == 0){
					applies.clear();
				}
				if (beans==null){
					footer.setState(2);
					return;
				}
				// A short page means the server has no more records. With PAGE_SIZE 20, a reply of
				// 13 records sets hasMore to false and moves loadedCount from 0 to 13. A full
				// reply of 20 keeps hasMore true and moves the next start index to 20.
				if (beans.size()<PAGE_SIZE){
					hasMore = false;
					footer.setState(2);
				}else {
					footer.setState(0);
					hasMore = true;
				}
				loadedCount=loadedCount+beans.size();
				applies.addAll(beans);
				adapter.setItems(applies);
			}else {
				Utils.showToast(this,message);
			}
		}
	}

	/**军队申请处理*/
	private void disposeApply(int currUid,int disposeStatus) {
		// Unlike loadApplies, this request has no in-flight guard, so each tap sends its own
		// request.
		RequestParams params = new RequestParams();
		params.putInt("armyGroupId",armyGroupId);//军队id
		params.putInt("uids",currUid);//当前申请人的id
		params.putInt("status",disposeStatus);//处理方式
		params.putInt("disposeUid",loginInfo.getUserId());//处理人id
		String url = AccountStore.getInstance().buildUrl("armyservice11/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do");
		SetArmyApproveParser parser = new SetArmyApproveParser();
		HttpRequest request = new HttpRequest(url, params, parser, context);
		request.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> parameters = (HashMap<Object, Object>)result;
				onDisposeResult(parameters);
			}
		});
	}

	/**军队申请处理响应*/
	@SuppressWarnings("static-access")
	private void onDisposeResult(HashMap<Object, Object> parameters) {
		if (parameters!=null){
			int code = (Integer) parameters.get(ApiEndpoints.statusCodeKey);
			String message = (String)parameters.get(ApiEndpoints.messageKey);
			if (code == ApiEndpoints.defaultCode) {
				// Starts the header refresh again, as init does, so the list is reloaded from the
				// server after the decision.
				refreshView.headerRefreshing();
				Utils.showToast(context,getResources().getString(R.string.army_team_update_success_tip));
			}else {
				Utils.showToast(context,message);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Nothing loads while the list is idle; only scrolling that reaches the end asks for the
		// next page.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			return;
		}
		// True when the last visible row is the last row, footer included: first 15 with 6 visible
		// and 21 in total gives 20 == 20.
		if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
			if (!hasMore) {
				return;
			}
			// loadApplies ignores the call while a page is already loading, so repeated scroll
			// callbacks do not stack requests.
			loadApplies(loadedCount, armyGroupId);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, which skips loading while the list is idle.
		this.scrollState = scrollState;
	}
}
