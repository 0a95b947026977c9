package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppConfig;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.core.adapter.FollowNotificationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List of follow notifications in four tabs, with pull to refresh and offset paging of pageSize
 * rows.
 */
public class MyFollowFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{
    private BaseActivity activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    private FollowNotificationAdapter adapter;
    private View footerView;
    private LoadMoreFooter footerLoader;
    private int scrollState;
 	private List<MyAttentionInfo> items = new ArrayList<MyAttentionInfo>();
 	private Context context;
 	private int pageSize = 20;
 	private boolean hasMore = true;
 	int tabIndex = 1;
 	private EnCustomTabView tabView;
 	private int currentType = 1;
 	private Handler handler = new Handler(){
 		@Override
 		public void handleMessage(Message msg) {
			// onDestroy nulls the handler, so results delivered after that are dropped.
			if (MyFollowFragment.this.handler == null) {
				return;
			}
			int type=msg.what;
			
  			onDataResult(type, msg.obj, msg.arg1);
	};
 	};
 	/**
 	 * startIndex is an item offset: 0 for a fresh list, items.size() for the next page. After two
 	 * full pages it is 40.
 	 */
 	private void requestList(int type, int startIndex, int size) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", type);
        params.put("startindex", startIndex);
        params.put("recordnum", size);
        RequestTask requestTask = new RequestTask(10063, params);
        activity.addTask(requestTask, context, handler);
        
    } 
 	/**
 	 * The tab index runs from 1 to 4 in title order. Index 3 maps to honor and index 4 to
 	 * attention, while switchType gives honor type 4 and attention type 3. Any other index leaves
 	 * typefollow null, and switchType then throws.
 	 */
 	private void onTabSelected(int index) {
		String typefollow = null;
		switch (index) {
		case 1:
			typefollow = "uploading";
			break;
		case 2:
			typefollow = "gift";
			break;
		case 3:
			typefollow = "honor";
			break;
		case 4:
			typefollow = "attention";
			break;
		}

		switchType(typefollow);
    }
 	
 	/**
 	 * Clears the tab's unread count and empties the list at once, so the previous tab's rows
 	 * vanish. Then requests the first page.
 	 */
 	private void switchType(String type) {
		hasMore = true;

		if (type.endsWith("uploading")) {
			currentType = 1;
			NotificationNumber.getShareNotificationNum().getFollowNum().setActions_upload(0);
		} else if (type.endsWith("gift")) {
			currentType = 2;
			NotificationNumber.getShareNotificationNum().getFollowNum().setActions_gift(0);
		} else if (type.endsWith("attention")) {
			currentType = 3;
			NotificationNumber.getShareNotificationNum().getFollowNum().setActions_following(0);
		} else if (type.endsWith("honor")) {
			currentType = 4;
			NotificationNumber.getShareNotificationNum().getFollowNum().setActions_glory(0);
		}
		refreshBadges();
		items.clear();
		adapter.notifyDataSetChanged();
		requestList(currentType, 0, pageSize);
		footerLoader.setState(1);
	}
/**
 * Badge positions follow the title order: upload 0, gift 1, honor 2, attention 3. A count above 99
 * shows 99+, so 150 gives 99+ and 7 gives 7. Zero or less passes null. A broadcast goes out on
 * every call.
 */
private void refreshBadges(){
	int count =NotificationNumber.getShareNotificationNum().getFollowNum().getActions_following();
	String txtFollow = null;
	if (count > 0) {
		txtFollow = "";
		if (count>99) {
			txtFollow=txtFollow+"99+";
		}else {
			txtFollow+= count;
		}
		
	}
	tabView.setBadgeAtIndex(3, txtFollow);
	count =NotificationNumber.getShareNotificationNum().getFollowNum().getActions_gift();
	String txtGift = null;
	if (count > 0) {
		txtGift = "";
		if (count>99) {
			txtGift+="99+";
		}else {
			txtGift+= count;
		}
	}
	tabView.setBadgeAtIndex(1, txtGift);
	
	count =NotificationNumber.getShareNotificationNum().getFollowNum().getActions_glory();
	String txtGlory = null;
	if (count > 0) {
		txtGlory = "";
		if (count>99) {
			txtGlory+="99+";
		}else {
			txtGlory+= count;
		}
	}
	tabView.setBadgeAtIndex(2, txtGlory);
	
	
	count =NotificationNumber.getShareNotificationNum().getFollowNum().getActions_upload();
	String uploadNum = null;
	if (count > 0) {
		uploadNum = "";
		if (count>99) {
			uploadNum+="99+";
		}else {
			uploadNum += count;
		}
	}
	tabView.setBadgeAtIndex(0, uploadNum);
	Intent intent = new Intent(AppConfig.notificationActionName);
	activity.sendBroadcast(intent);
}
 	@Override
 	protected void initViews() {
 		receiver = new FollowUpdateReceiver();
 		IntentFilter filter = new IntentFilter();
 		filter.addAction("com.alsania.updata_load");
 		activity.registerReceiver(receiver, filter);
	    refreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow);
	    refreshView.setOnHeaderRefreshListener(this);
	    footerLoader= new LoadMoreFooter(activity);
	    footerView=footerLoader.getView();
        listView = (ListView) findView(R.id.lv_notification_follow);
        adapter = new FollowNotificationAdapter(activity, items);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        String[] titles = { "上传", "礼物" ,"荣誉","关注" };
        tabView = (EnCustomTabView)findView(R.id.custom_tab_view_friend);
		tabView.setTitles(titles, tabIndex - 1);
		tabView.setTabListener(new EnCustomTabView.OnTabClickListener(){

			@Override
			public void onTabClick(EnCustomTabView customView, int range) {
				onTabSelected(range+1);
				
			}});
		// Issues the first request for the starting tab.
		onTabSelected(tabIndex);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				MyFollowFragment.this.scrollState = scrollState;
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Paging starts only while the list is moving, not once it has settled.
				if (scrollState == SCROLL_STATE_IDLE) {
					return;
				}
				// load the next page once the last item becomes visible
				if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
					// totalItemCount includes the footer. With 20 rows plus the footer, first 15
					// and 6 visible gives 20 == 20.
					switch (currentType) {
					case 1:
						if (!hasMore) {
							return;
						}
						requestList(currentType, items.size(), pageSize);
						footerLoader.setState(1);
						
						break;
					case 2:
						if (!hasMore) {
							return;
						}
						requestList(currentType, items.size(), pageSize);
						footerLoader.setState(1);
						
						break;
					case 3:
						if (!hasMore) {
							return;
						}
						requestList(currentType, items.size(), pageSize);
						footerLoader.setState(1);
						
						break;
					case 4:
						if (!hasMore) {
							return;
						}
						requestList(currentType, items.size(), pageSize);
						footerLoader.setState(1);
						
						break;

					default:
						break;
					}
					
					
				}
				
			}
		});
		refreshBadges();
		if (currentType==1) {
			NotificationNumber.getShareNotificationNum().getFollowNum().setActions_upload(0);
			refreshBadges();
		}
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(context).inflate(R.layout.follow_notification, null);
	}

	public void onDataResult(Object... params) {
		// Runs for every result, even null, so the refresh header always stops.
		refreshView.onHeaderRefreshComplete();
		int type = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		int code;
		String msg;
		if (result != null) {
			code = (Integer) result.get(ApiEndpoints.statusCodeKey);
			msg = (String) result.get(ApiEndpoints.messageKey);// 状态码返回的内容

			// Only 10063, the id requestList uses, is handled.
			switch (type) {
			case 10063:
				if (/* succeedStatus */code == 0) {
					List<MyAttentionInfo> infoList = (List<MyAttentionInfo>) result.get("users");
					// A null list sets footer state 2 but leaves hasMore unchanged.
					if (infoList == null) {
						footerLoader.setState(2);
						
						return;
					}
					// A page shorter than 20 ends paging for this tab until switchType resets
					// hasMore. The literal 20 matches pageSize.
					if (infoList.size() < 20) {
						hasMore = false;
						footerLoader.setState(2);
					}
					switch (currentType) {
					case 1:
						// Rows are appended. switchType and onHeaderRefresh clear items before
						// requesting page 0.
						items.addAll(infoList);
						adapter.setType(1);
						adapter.setData(items);
						NotificationNumber.getShareNotificationNum().getFollowNum().setActions_upload(0);
						refreshBadges();
						break;
					case 2:
						items.addAll(infoList);
						adapter.setType(2);
						adapter.setData(items);
						break;
					case 3:
						items.addAll(infoList);
						adapter.setType(3);
						adapter.setData(items);
						break;
					case 4:
						items.addAll(infoList);
						adapter.setType(4);
						adapter.setData(items);
						break;

					default:
						break;
					}
					
				} else {
					Utils.showToast(context, msg);
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity and context are taken before super.onCreate. createContentView inflates with
		// this application context.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
		// Keeps tabIndex within 1 to 4, the range onTabSelected maps.
		if (tabIndex > 4 || tabIndex < 1) {
			tabIndex = 1;
		}
	}

	@Override
	public void onDestroy() { 
		// Nulled first, so a queued result is ignored.
		handler = null;
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
class FollowUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast starts the header refresh as if the user had pulled.
			refreshView.headerRefreshing();
			
		}

	}
	FollowUpdateReceiver receiver;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 0 of the current type. hasMore is not reset here.
		items.clear();
		switch (currentType) {
		case 1:
				requestList(currentType, 0, pageSize);
			break;
		case 2:
				requestList(currentType, 0, pageSize);
			break;
		case 3:			 
				requestList(currentType, 0, pageSize);
			break;
		case 4:
				requestList(currentType, 0, pageSize);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onLazyLoad() {
		
	}
}
