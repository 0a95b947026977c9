/*
 * Lists the store props passed to the constructor under a pull-to-refresh view, and uses a pull to
 * fetch the user's balance again. A pull sends request 200025 with the logged-in user id through
 * the host BaseActivity. The reply arrives on handler, and handleResult writes the money value
 * into the shared StoreShowFragment's moneyView. A "com.alsania.refresh.stor" broadcast asks the
 * refresh view to start its header refresh. The receiver is registered on the activity in onCreate
 * and unregistered from it in onDestroy.
 */
package com.alsania.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.StorePropAdapter;

import java.util.HashMap;
import java.util.List;

public class StoreFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener {

	private BaseActivity activity;

	private Context appContext;

	private LoginResultInfo loginInfo;

	private PullToRefreshView refreshView;
	private ListView listView;

	/**
	 * Set only by the constructor and never reloaded; when it is null or empty, no adapter is set.
	 */
	private List<PropInfo> props;
	/**
	 * Last balance read from a 200025 reply.
	 */
	private int money = 0;
	private StorePropAdapter adapter;

	private StoreRefreshReceiver receiver;

	/**
	 * Allows only one balance request at a time; handleResult clears it when a reply arrives.
	 */
	private boolean refreshing;
	private StoreShowFragment showFragment;

	public StoreFragment(List<PropInfo> props, StoreShowFragment showFragment) {
		super();
		this.props = props;
		this.showFragment=showFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, because requests are queued through its addTask.
		this.activity = (BaseActivity) getActivity();
		this.appContext = activity.getApplicationContext();
		receiver = new StoreRefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alsania.refresh.stor");
		// Registered on the activity, which is the same object onDestroy unregisters it from.
		activity.registerReceiver(receiver, intentFilter);
		// 获取当前登录用户的信息
		loginInfo = AppPreferences.loadLoginInfo(appContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.refresh_layout, null, false);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.refresh_activity);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.lv_store_content);
		if (props != null && props.size() > 0) {
			adapter = new StorePropAdapter(getActivity(), props,showFragment);
			listView.setAdapter(adapter);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// Cleared before teardown so that late replies are dropped by the null check in
		// handleMessage.
		handler = null;
		super.onDestroy();
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!refreshing) {
			refreshing = true;
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			// loginInfo comes from onCreate, so a refresh sends the user id that was loaded then.
			hashMap.put("uid", loginInfo.getUserId());
			RequestTask requestTask = new RequestTask(
					200025, hashMap);
			this.activity.addTask(requestTask, appContext, handler);
		}
	}

	private class StoreRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// VipFragment sends this action after a successful 200043 reply, so the balance shown
			// here follows purchases made there.
			refreshView.headerRefreshing();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(handler==null){
				return;
			}
			int code = msg.what;
			handleResult(code, msg.obj, msg.arg1);
		}
	};

	@SuppressWarnings("unchecked")
	public void handleResult(Object... args) {
		// Reset before the null-map check, so even an empty reply ends the spinner and allows the
		// next pull.
		refreshing = false;
		refreshView.onHeaderRefreshComplete();
		int requestId = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		if (map == null) {
			return;
		}
		Integer status = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (requestId) {
			case 200025:
				if (status == 0) {
					// Example: money 150 is shown as the text "150".
					money=(Integer) map.get("money");
					showFragment.moneyView.setText(""+money);
				} else {
					Utils.showToast(appContext, message);
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
